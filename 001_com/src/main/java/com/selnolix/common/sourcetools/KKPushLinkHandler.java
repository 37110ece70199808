/*
 * Parses an XML server reply with SAX and returns the trimmed text of the first link element.
 * startElement begins collecting only while no link has been found, characters appends to the
 * buffer, and endElement stores the result and stops collecting.
 */
package com.selnolix.common.sourcetools;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * KK服务器的推送信息：取出其中视频推送（热门）数据的链接，即第一个link元素的内容
 */
public class KKPushLinkHandler extends DefaultHandler {
    private static final String LINK = "link";
    private StringBuilder mText;
    private String mLink;

    /**
     * @return 推送数据的链接，没有时为null
     */
    public String getKKVideoPushLink(String serverReply) throws Exception {
        // Reset on each call so one handler can parse several replies; malformed XML throws from
        // parse.
        mLink = null;
        SAXParserFactory.newInstance().newSAXParser()
                .parse(new InputSource(new StringReader(serverReply)), this);
        return mLink;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Once a link is stored, later link elements are skipped; text of elements nested inside
        // the first link is collected with it.
        if (mLink == null && LINK.equals(qName)) {
            mText = new StringBuilder();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (mText != null) {
            mText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (mText != null && LINK.equals(qName)) {
            // Text may arrive in several characters calls, so it is joined before trimming.
            mLink = mText.toString().trim();
            mText = null;
        }
    }
}

/*
 * Builds ResultInfo objects from the SAX events of a pushed video list: a video element starts a
 * new result tagged with the source name, each closing child element copies its trimmed text into
 * the matching field, and closing the video adds the result to the list. The handler is passed to
 * a SAX parser and read through getResults afterwards; results accumulate across parses with the
 * same instance.
 */
package com.selnolix.common.xmlhandler;

import com.selnolix.common.ResultInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * KK推送的视频列表：每个video元素的子元素title、icon、posprofile、description、actors、categories
 * 成为该视频源的一条ResultInfo
 */
public class KKPushHandler extends DefaultHandler {
    private final String mSourceName;
    private final List<ResultInfo> mResults = new ArrayList<>();
    private ResultInfo mCurrent;
    private StringBuilder mText = new StringBuilder();

    public KKPushHandler(String sourceName) {
        mSourceName = sourceName;
    }

    public List<ResultInfo> getResults() {
        // Returns the live list, not a copy, so later parses with this handler add to it.
        return mResults;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("video".equals(qName)) {
            mCurrent = new ResultInfo();
            mCurrent.setVideoSource(mSourceName);
        }
        // The buffer is cleared at every opening tag, so a field holds only the text after its own
        // start tag, as long as it has no child elements.
        mText.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        mText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Elements outside any video are ignored, even ones named title or icon.
        if (mCurrent == null) {
            return;
        }
        String text = mText.toString().trim();
        switch (qName) {
            case "video":
                // A video is kept even if some of its fields never appeared; those stay null.
                mResults.add(mCurrent);
                mCurrent = null;
                break;
            case "title":
                mCurrent.setTitle(text);
                break;
            case "icon":
                mCurrent.setIcon(text);
                break;
            case "posprofile":
                mCurrent.setPosprofile(text);
                break;
            case "description":
                mCurrent.setDescription(text);
                break;
            case "actors":
                mCurrent.setActors(text);
                break;
            case "categories":
                mCurrent.setCategories(text);
                break;
            default:
                break;
        }
    }
}

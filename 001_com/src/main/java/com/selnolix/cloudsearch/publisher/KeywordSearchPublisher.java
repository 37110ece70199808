/*
 * Supplies search-tip strings for a key from each source, returning an empty list for a null
 * result and removing any tip the banned check rejects.
 */
package com.selnolix.cloudsearch.publisher;

import com.selnolix.cloudsearch.tools.Utility;
import com.selnolix.common.VideoSource;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchPublisher extends AbstractPublisher<String> {

    @Override
    public List<String> provideResultFromSource(String key, VideoSource vs) {
        List<String> res = vs.searchTips(key);
        if (res == null) {
            res = new ArrayList<>();
        }

        // Removal is deferred until iteration ends; removeAll also drops every equal duplicate of
        // a banned tip.
        List<String> needRemove = new ArrayList<>();
        for (String record : res) {
            if (Utility.isTheResultBanned(record)) {
                needRemove.add(record);
            }
        }
        res.removeAll(needRemove);

        return res;
    }
}

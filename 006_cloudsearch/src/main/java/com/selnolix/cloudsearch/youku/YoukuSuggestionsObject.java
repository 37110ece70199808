/*
 * Maps a JSON reply whose results array holds objects with a keyword field into Suggestion values,
 * each exposing that keyword as its name, built through fastjson JSONCreator constructors.
 */
package com.selnolix.cloudsearch.youku;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class YoukuSuggestionsObject {
    private List<Suggestion> suggestions;

    @JSONCreator
    public YoukuSuggestionsObject(@JSONField(name="results") List<Suggestion> suggestions){
        this.suggestions = suggestions;
    }

    public List<Suggestion> getSuggestions(){
        return suggestions;
    }

    public static class Suggestion{
        private String name;

        @JSONCreator
        public Suggestion(@JSONField(name="keyword")String name){
            this.name = name;
        }

        public String getName(){
            return name;
        }
    }
}

/*
 * Top level of the pushed film reply that searchHot parses with fastjson through the annotated
 * constructor. searchHot reads only the film list and keeps at most ten of its entries.
 */
package com.selnolix.cloudsearch.voole;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class VoolePushObject {
    /**
     * Taken from the reply as given; nothing shown checks it against the size of film.
     */
    private int filmCount;
    private List<VooleFilmObject> film;

    /**
     * A missing film key leaves film null, and searchHot then lists nothing.
     */
    @JSONCreator
    public VoolePushObject(@JSONField(name = "filmCount") int filmCount,
                           @JSONField(name = "film") List<VooleFilmObject> film) {
        this.filmCount = filmCount;
        this.film = film;
    }

    public int getFilmCount() {
        return filmCount;
    }

    public void setFilmCount(int filmCount) {
        this.filmCount = filmCount;
    }

    public List<VooleFilmObject> getFilm() {
        return film;
    }

    public void setFilm(List<VooleFilmObject> film) {
        this.film = film;
    }
}

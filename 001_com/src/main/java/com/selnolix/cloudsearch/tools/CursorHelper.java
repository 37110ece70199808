/*
 * Creates in-memory cursors with a fixed column set, with or without a trailing keyword column,
 * plus rows in the keyword layout. A row's values must follow the order of COLUMNS_WITH_KEYWORD,
 * since MatrixCursor maps them by position.
 */
package com.selnolix.cloudsearch.tools;

import android.database.MatrixCursor;

/**
 * SearchProvider返回的游标
 */
public class CursorHelper {
    private static final String[] COLUMNS = {"_id", "title", "description", "icon", "posprofile",
            "videoSource", "actors", "categories"};
    private static final String[] COLUMNS_WITH_KEYWORD = {"_id", "title", "description", "icon",
            "posprofile", "videoSource", "actors", "categories", "keyword"};

    public static MatrixCursor createANewCursor() {
        return new MatrixCursor(COLUMNS);
    }

    public static MatrixCursor createANewCursorWithKeyword() {
        return new MatrixCursor(COLUMNS_WITH_KEYWORD);
    }

    public static Object[] createANewRowWithKeyword(int id, String title, String description, String icon,
                                                    String posprofile, String videoSource, String actors,
                                                    String categories, String keyword) {
        // The order here must track COLUMNS_WITH_KEYWORD; id goes into the _id column as an
        // Integer.
        return new Object[]{id, title, description, icon, posprofile, videoSource, actors, categories, keyword};
    }
}

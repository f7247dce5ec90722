/*
 * Immutable value holder. The constructor stores three strings once, and the getters return them
 * unchanged, with no checks for null or empty values.
 */
package com.norrodor.selaremot;

/**
 * One row of a song list: the displayed number, the title and the singer.
 */
class SongEntry {
    private final String number;
    private final String title;
    private final String singer;

    SongEntry(String number, String title, String singer) {
        this.number = number;
        this.title = title;
        this.singer = singer;
    }

    String getNumber() {
        return number;
    }

    String getTitle() {
        return title;
    }

    String getSinger() {
        return singer;
    }
}

/*
 * Lists the stages a book offers; BookManager.createGame maps each one to a game.
 */
package com.obmebex.ai.chinese.book.data;

public enum BookContentType {
    Introduction,
    Page,
    Review,
    Quiz,
    Family,
    Finish,
}

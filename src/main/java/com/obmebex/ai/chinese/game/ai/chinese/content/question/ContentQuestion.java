/*
 * Base for per-book question lists: a subclass's build() calls addQuestion once per scene. With
 * translation enabled, each row has its trace entries turned into structure keys and its structure
 * entries expanded, and is then paired in answerRows with a row of transitions of the same length.
 * For content games other than book 10000, setup() adds a book introduction question picked from
 * the book number and points that row's last transition at book_introduction.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.question;

import com.obmebex.ai.chinese.content.question.Question;
import com.obmebex.ai.chinese.content.question.QuestionTextBuilder;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;

import ext.lib.app.core.game.data.expression.token.TokenParser;

import java.util.ArrayList;
import java.util.List;

public abstract class ContentQuestion extends Question {

    static private int instanceCounter = 1;

    /**
     * Gives one transition per entry: each entry but the last gets transition_name=null, and the
     * last moves and disposes all panes. For example, a 4-entry row yields three null transitions
     * and then one move. The row must hold at least one entry, since the last slot is always
     * written.
     */
    private String[] buildTransitions(String[] row) {
        int length = row.length;
        String[] transitionRow = new String[length];

        for (int i = 0; i < length - 1; i++) {
            transitionRow[i] = "transition:transition_name=null";
        }

        transitionRow[length - 1] = "transition:transition_name=move,disposed_pane_name=[all]";

        return transitionRow;
    }

    /**
     * The patterns are tried in order: plain "structure:" goes to buildDictionaryLines,
     * "[trace_follow]" to buildSimpleLines, a numeric "[N]" to buildCountedLines, and "[group]"
     * (the only one allowing '!') to buildPairedLines. Any other row, including a structure row
     * with characters outside its pattern's set, is kept as it is.
     */
    private String[] expandStructures( String[] rows ) {
        List<String> list = new ArrayList<String>();
        for (String row : rows) {
            // 如果是纯 structure:
            if ( row.matches( "structure:[\\[\\]a-zA-Z0-9_;=]+" ) ) {
                list.addAll( QuestionTextBuilder.buildDictionaryLines( row ) );
            } else if ( row.matches( "structure\\[trace_follow\\]:[\\[\\]a-zA-Z0-9_\\-;=,]+" ) ) {
                // 如果是特殊 structure[trace_follow]:
                list.addAll( QuestionTextBuilder.buildSimpleLines( row ) );
            } else if ( row.matches( "structure\\[[0-9]+\\]:[\\[\\]a-zA-Z0-9_;=]+" ) ) {
                // 如果是 count structure[X]:
                list.addAll( QuestionTextBuilder.buildCountedLines( row ) );
            } else if ( row.matches( "structure\\[group\\]:[\\[\\]a-zA-Z0-9_,;=!]+" ) ) {
                list.addAll( QuestionTextBuilder.buildPairedLines( row ) );
            } else {
                list.add( row );
            }
        }

        return list.toArray( new String[0] );
    }


    /**
     * Rows containing "structure" anywhere are never parsed. Otherwise a row whose first token is
     * exactly trace_number or trace_bubble is replaced by buildStructureKey's result. This runs
     * before expandStructures in addQuestion.
     */
    private String[] convertTraceEntries( String[] rows ) {
        List<String> list = new ArrayList<String>();
        for (String row : rows) {
            // 含 structure 的行原样保留
            if ( row.contains(  "structure" ) ) {
                list.add( row );
            } else {
                String[] tokens = TokenParser.parse( row );
                if ( tokens[0].equals( "trace_number" ) || tokens[0].equals( "trace_bubble" ) ) {
                    list.add( QuestionTextBuilder.buildStructureKey( row ) );
                } else {
                    list.add( row );
                }
            }
        }
        return list.toArray( new String[0] );
    }

    /**
     * 判断当前（或待启动的）游戏是否为 AiChineseContentGame。
     *
     * @return 是否为 AiChineseContentGame
     */
    private boolean isContentGame() {
        if (!isTranslateEnabled()) {
            return false;
        } else {
            JadeGame game = null;
            // A pending game takes precedence over the current one; with neither set, game stays
            // null and instanceof yields false.
            if (GameLauncher.getInstance().getPendingGame() != null) {
                game = GameLauncher.getInstance().getPendingGame();
            } else if (GameLauncher.getInstance().getCurrentGame() != null) {
                game = GameLauncher.getInstance().getCurrentGame();
            }
            return game instanceof AiChineseContentGame;
        }
    }

    @Override
    protected void setup() {
        super.setup();
        if (!isContentGame()) {
            return;
        }
        AiChineseContentGame game = AiChineseContentGame.getInstance();
        String[] arguments = game.getArguments();

        int readBookCount = 4;
        int bookNo;

        try {
            // Parses arguments[0] from index 4 on; an argument like "book61" would give 61. Any
            // exception, such as a short or non-numeric argument, falls back to book 1.
            int pid = Integer.parseInt(arguments[0].substring(4));
            if (pid == 10000) {// 10000 号不加入介绍题
                return;
            }
            bookNo = pid;
        } catch (Exception e) {
            e.printStackTrace();
            bookNo = 1;
        }

        bookNo = bookNo % readBookCount;

        // Maps the book to 1..4: 61 % 4 = 1 gives book_introduction1, while 28 % 4 = 0 becomes 4.
        bookNo = bookNo != 0 ? bookNo : bookNo + readBookCount;

        String bookNumber = String.valueOf(bookNo);
        this.addQuestion(new String[]{
                "[0]=book_introduction" + bookNumber,
                "[0]=book_introduction_transition6"
        });

        // 最后一行的最后一个过渡改为 book_introduction
        String[] tansition = answerRows.get(answerRows.size() - 1);
        // The last answer row is the introduction row just added. It exists because isContentGame
        // requires translation, so addQuestion also stored its transitions.
        tansition[tansition.length - 1] = "transition:transition_name=book_introduction,disposed_pane_name=[all]";
    }

    /**
     * Without translation only the raw row is kept and no answer row is added. With translation,
     * conversion precedes expansion, and the transitions are built from the expanded row.
     */
    protected final void addQuestion(String[] row) {
        if (!isTranslateEnabled()) {
            questionRows.add(row);
        } else {
            row = convertTraceEntries(row);

            row = expandStructures(row);

            questionRows.add(row);
            answerRows.add(buildTransitions(row));
        }
    }
}

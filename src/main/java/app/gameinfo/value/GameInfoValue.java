package app.gameinfo.value;

import ext.core.app.base.game.script.op.base.Op;

/**
 * A "game_info:" line: the content pane it shows (content_pane, which also names the pane class),
 * the right answer and how it is checked (check_mode: no, precise, key_value with query_keys), and
 * the value the player has given.
 */
public class GameInfoValue extends Op {

    public String getSceneName() { return get("content_pane"); }

    public String getGameName() { return get("content_pane"); }

    // The panes read the content pane under these names as well.
    @Override
    public String getName() { return get("content_pane"); }
    public String getId() { return get("content_pane"); }
    public String getKey() { return get("content_pane"); }
    public String getPrefix() { return get("content_pane"); }
    public String getClassName() { return get("content_pane"); }
    public String getIdentifier() { return get("content_pane"); }
    public String getText() { return get("content_pane"); }
    public String getCode() { return get("content_pane"); }
    public String getVoiceId() { return get("content_pane"); }
    public String getVoiceKey() { return get("content_pane"); }
    /** The quiz panes tell the background UI pane ("ui") from the others by it. */
    @Override
    public String getType() { return get("content_pane"); }

    public String getRightAnswer() { return get("right_answer"); }

    public String getCorrectAnswer() { return get("right_answer"); }

    /** "no" when the script sets neither a check mode nor a right answer, else "precise". */
    public String getCheckMode() {
        if (has("check_mode")) {
            return get("check_mode");
        }
        return has("right_answer") ? "precise" : "no";
    }

    public String[] getQueryKeys() { return list("query_keys"); }

    public String getInputValue() { return get("input_value"); }

    /** The input value once set (the select panes), else the content pane (the word panes' voice key). */
    public String getValue() { return has("input_value") ? get("input_value") : get("content_pane"); }

    public void setValue(String value) { put("input_value", new String[]{value}); }

    public void setAnswer(String value) { setValue(value); }
}

package com.obmebex.ai.chinese.gdx.context.info;

/**
 * Describes the running pane for the log: app, game and their arguments.
 */
public class GdxContextInfo {

    private String appId;
    private String[] startArguments;
    private String gameName;
    private String[] arguments;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStartArguments(String[] startArguments) {
        this.startArguments = startArguments;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setArguments(String[] arguments) {
        this.arguments = arguments;
    }
}

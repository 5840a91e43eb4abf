/*
 * Mutable static launch, preload and splash choices with their defaults, plus a shared game
 * reference that stays null until assigned.
 */
package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.jade.JadeGame;

public class GameSettings {

    public static LaunchType launchType = LaunchType.Desktop;

    public static PreloadType preloadType = PreloadType.Internal;

    public static SplashType splashType = SplashType.Spine;

    public static JadeGame game;
}

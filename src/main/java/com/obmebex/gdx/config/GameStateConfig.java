/*
 * Shared static state for overlay games: two flags for whether a transition or a confirmation is
 * active, both starting false, and references to the transition, parental-control, permission and
 * confirm games, which start null.
 */
package com.obmebex.gdx.config;

import com.obmebex.gdx.game.type.ConfirmGame;
import com.obmebex.gdx.game.type.ParentalControlGame;
import com.obmebex.gdx.game.type.PermissionControlGame;
import com.obmebex.gdx.game.type.TransitionGame;

public class GameStateConfig {
    public static boolean transitionActive = false;
    public static boolean confirmActive = false;

    // Games used for transitions, parental control, permissions and confirmation
    public static TransitionGame<?, ?> transitionGame;
    public static ParentalControlGame<?, ?> parentalControlGame;
    public static PermissionControlGame<?, ?> permissionControlGame;
    public static ConfirmGame<?, ?> confirmGame;

}

package com.cs.master.contacts;

/**
 * Role events the game reports through submitUserInfo; the game's script sends the ordinal.
 */
public enum CSMasterGameAction {
    /**
     * Keep this order and add new values only at the end, because scripts send the ordinal.
     */
    CREATE_ROLE,
    ENTER_SERVER,
    LEVEL_UP,
    LOGIN,
    ROLE_LOGOUT
}

/*
 * Factory that returns a fresh RoomRoleInfo for RoomInfoControl's previous-state slot.
 */
package com.garnetro.ktvlibrary.util;

public class RoleInfoRestoreHelper {

    public static RoomRoleInfo create() {
        return new RoomRoleInfo();
    }
}

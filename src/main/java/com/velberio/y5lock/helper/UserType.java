/*
 * String codes that tell an admin user type from a regular user.
 */
package com.velberio.y5lock.helper;

public final class UserType {

    public static final String ADMIN = "110301";
    public static final String USER = "110302";
}

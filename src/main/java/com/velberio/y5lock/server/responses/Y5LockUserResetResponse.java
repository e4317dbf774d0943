package com.velberio.y5lock.server.responses;

/**
 * The answer to a password reset; callers read only its HTTP status.
 */
public class Y5LockUserResetResponse {

}

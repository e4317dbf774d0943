package com.velberio.y5lock.server.responses;

/**
 * The answer to verification; callers read only its HTTP status.
 */
public class Y5LockUserVerifyResponse {

}

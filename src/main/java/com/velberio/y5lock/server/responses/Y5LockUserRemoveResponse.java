package com.velberio.y5lock.server.responses;

/**
 * The answer to a user removal; callers read only its HTTP status.
 */
public class Y5LockUserRemoveResponse {

}

/*
 * Adds no fields to BaseResponse; a distinct type for this call.
 */
package com.velberio.y5lock.server.responses;

public class LockUnlockResponse extends BaseResponse {

}

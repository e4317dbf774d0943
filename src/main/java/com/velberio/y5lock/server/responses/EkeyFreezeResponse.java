/*
 * Adds nothing to BaseResponse; exists as a separate response type.
 */
package com.velberio.y5lock.server.responses;

public class EkeyFreezeResponse extends BaseResponse {

}

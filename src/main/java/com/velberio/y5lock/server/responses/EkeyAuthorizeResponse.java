/*
 * Adds no fields to BaseResponse; gives this call its own type.
 */
package com.velberio.y5lock.server.responses;

public class EkeyAuthorizeResponse extends BaseResponse {

}

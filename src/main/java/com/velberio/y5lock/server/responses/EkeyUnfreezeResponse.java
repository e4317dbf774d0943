/*
 * Extends BaseResponse without adding fields, as a separate type.
 */
package com.velberio.y5lock.server.responses;

public class EkeyUnfreezeResponse extends BaseResponse {

}

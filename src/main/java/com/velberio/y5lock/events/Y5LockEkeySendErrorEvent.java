/*
 * Reports a failed key send with a single cause, either a Retrofit response or a Throwable. It
 * carries no device or key.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.server.responses.EkeySendResponse;

import retrofit2.Response;

public class Y5LockEkeySendErrorEvent extends BaseEvent
{
    private Response<EkeySendResponse> response;
    private Throwable throwable;

    /**
     * Response-cause constructor: throwable stays null, so a reader tells the two failure kinds
     * apart by which getter is non-null.
     */
    public Y5LockEkeySendErrorEvent(Response<EkeySendResponse> response)
    {
        this.response = response;
    }

    /**
     * Throwable-cause constructor: response stays null.
     */
    public Y5LockEkeySendErrorEvent(Throwable throwable)
    {
        this.throwable = throwable;
    }

    public Response<EkeySendResponse> getResponse()
    {
        return response;
    }

    public void setResponse(Response<EkeySendResponse> response)
    {
        this.response = response;
    }

    public Throwable getThrowable()
    {
        return throwable;
    }

    public void setThrowable(Throwable throwable)
    {
        this.throwable = throwable;
    }
}

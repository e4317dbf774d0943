/*
 * Carries only the integer from the JSON key id; a missing key leaves it 0.
 */
package com.velberio.y5lock.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A push registration and its id.
 */
public class Y5LockFirebaseResponse {

    @SerializedName("id")
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

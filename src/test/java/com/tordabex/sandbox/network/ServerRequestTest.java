package com.tordabex.sandbox.network;

import static org.junit.Assert.assertEquals;

import com.caltevan.akario.model.InstanceModel;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every request URL is built from the instance that InstanceModel holds. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    @Test
    public void requestUrlsFollowTheDefinedInstance() {
        // The builders read this instance when they are called, so it must be defined before the
        // first of them runs.
        InstanceModel.defineInstanceModel("127.0.0.1", 5222, "http://127.0.0.1:8080/file",
                "http://127.0.0.1:8080/api", false, "http://127.0.0.1:8080/image",
                "http://127.0.0.1:8080/web", "http://127.0.0.1:8080/crm", false, false, "", "");
        // The api URL defined above with client and user appended as path segments.
        assertEquals("http://127.0.0.1:8080/api/client/user",
                ServerRequest.getClientUserUriBuilder().build().toString());
        // each builder is fresh: what one caller appends does not leak into the next
        ServerRequest.getClientAPIUriBuilder().appendPath("feeds");
        assertEquals("http://127.0.0.1:8080/api/client",
                ServerRequest.getClientAPIUriBuilder().build().toString());
    }
}

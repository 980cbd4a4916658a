/*
 * Walks one SessionManager through starting, merging, a refused upload, persisting and a retried
 * upload. The uploads go to a local SessionUploadServer, whose URL is passed through the
 * SessionRequest.URL_PROPERTY system property.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;

import com.veltevio.sdkf.net.SessionRequest;
import com.veltevio.sdkf.stub.SessionUploadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {
    @Test
    public void startedSessionIsMergedAndUploaded() throws Exception {
        SessionUploadServer server = new SessionUploadServer();
        System.setProperty(SessionRequest.URL_PROPERTY, server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        SessionManager manager = SessionManager.getInstance();
        manager.startSession(app);
        // Started twice, so the merge below counts 2.
        manager.startSession(app);
        // An activity taken through its lifecycle leaves the manager in TYPE_RESUME.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(SessionManager.TYPE_RESUME, manager.getSessionState());

        SessionInfo session = manager.mergeSessions(app);
        assertEquals(2, session.getCount());
        // Merging again finds nothing left and returns null.
        assertNull(manager.mergeSessions(app));

        server.setAccepting(false);
        // The refused upload returns false; the session is then persisted, and the next merge
        // picks it up for the retry.
        assertFalse(manager.uploadSession(app, session));
        assertTrue(manager.persistSession(app, session));
        server.setAccepting(true);
        assertTrue(manager.uploadSession(app, manager.mergeSessions(app)));
        // The server records both posts, the refused one included. The second body is a JSON array
        // whose first object has type 2 and whose second has type 1.
        assertEquals(2, server.getReceived().size());
        assertTrue(server.getReceived().get(1).matches("\\[\\{\"type\":2,.*\\},\\{\"type\":1,.*\\}\\]"));
        server.stop();
    }
}

/*
 * Checks the tracking retry path: a tracking post to a host that does not resolve fails, is
 * reported to the diagnostic endpoint, and is retried by RetryExecutor with delays that the
 * library logs. The logs are read through a java.util.logging handler on the "UnityMediation"
 * logger, which collects message text. The HTTP-error diagnostics are read back from the server's
 * record for a random game id. RetryingCallback instances are also built directly with a starting
 * attempt count, which reaches the capped delay and the final give-up without waiting through the
 * real backoff.
 */
package com.unity3d.mediation.retrymanager;

import static com.unity3d.mediation.tracking.StandInRecords.received;
import static com.unity3d.mediation.tracking.StandInRecords.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.unity3d.mediation.Session;
import com.unity3d.mediation.deviceinfo.AndroidDeviceInfoProvider;
import com.unity3d.mediation.tracking.DiagnosticEventReporter;
import com.unity3d.mediation.tracking.EventUploader;
import com.unity3d.mediation.tracking.HttpTrackingReporter;
import com.unity3d.mediation.tracking.OkHttpTransport;
import com.unity3d.mediation.tracking.v2.proto.DiagnosticEvents.DiagnosticsEvent;
import com.unity3d.mediation.tracking.v2.proto.EventType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import kotlin.Unit;
import okhttp3.Response;
import standin.StandInServer;

/**
 * A tracking post that fails is reported as a diagnostic and retried with exponential backoff
 * (2 s, 4 s, ... capped at 30 s), and the retry executor gives up after six attempts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingRetryTest {

    /**
     * Concurrent list, because retries log from the executor's thread while the test thread reads
     * the list.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /** Held so that the library's logger, made on its first use, is this one with the handler. */
    private final Logger mediationLogger = Logger.getLogger("UnityMediation");
    /**
     * Keeps only the raw message text, so the assertions match strings without formatting.
     */
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @After
    public void removeHandler() {
        // Logger.getLogger returns the same named logger for every test in the JVM, so the handler
        // must come off or it keeps collecting.
        mediationLogger.removeHandler(handler);
    }

    @Test
    public void failingTrackingPostIsReportedRetriedWithBackoffAndGivenUp() throws Exception {
        // The diagnostic posts must reach the server for failureReports to see them.
        StandInServer.start();
        // Added before the reporter is built and used, so the first failure's log line is
        // captured.
        mediationLogger.addHandler(handler);
        OkHttpTransport transport = new OkHttpTransport();
        Session session = new Session(1);
        AndroidDeviceInfoProvider deviceInfo = new AndroidDeviceInfoProvider(RuntimeEnvironment.getApplication());
        // One executor shared by the reporter and by the hand-made callbacks below, which is why
        // their retries can be compared by thread.
        RetryExecutor retryExecutor = new RetryExecutor();
        // An empty base url selects the built-in default, whose host does not resolve here.
        HttpTrackingReporter tracking = new HttpTrackingReporter("", session, transport,
                new DiagnosticEventReporter(transport, session, deviceInfo), deviceInfo, retryExecutor);
        // A random game id separates this run's diagnostics from anything else the server
        // recorded.
        String gameId = "retry-" + UUID.randomUUID();
        // Expected both in the failure diagnostic's URL tag and in each retry log line.
        String url = "https://mediation-tracking.example/api/v1/initializationevent";

        List<Exception> outcome = new CopyOnWriteArrayList<>();
        // onFailure is the give-up signal, which RetryingCallback sends once its attempts run out.
        EventUploader.UploadCallback callback = new EventUploader.UploadCallback() {
            @Override
            public void onResponse(@NonNull Response response) {
            }

            @Override
            public void onFailure(@NonNull Exception error) {
                outcome.add(error);
            }
        };
        // Start time, used to check that the second attempt came at least one 2 s backoff later.
        long started = System.currentTimeMillis();
        // Posts the initialization-called event, which fails and enters the retry path under the
        // INITIALIZATION_ACTION_INITIALIZE_CALLED tag checked below.
        tracking.trackInitializationStarted(gameId, null);
        // A request of its own that fails twice: both retries run on the executor's one thread.
        List<Thread> retryThreads = new CopyOnWriteArrayList<>();
        // The lambda is the request the executor runs for each retry, and its argument receives
        // that retry's outcome; the trailing onFailure call is the first failure that starts the
        // chain at attempt 0.
        new RetryingCallback(retryExecutor, retry -> {
            retryThreads.add(Thread.currentThread());
            // Only the first retry fails again, so this request runs exactly twice and then
            // reports nothing more.
            if (retryThreads.size() == 1) {
                retry.onFailure(new IOException("down"));
            }
            return Unit.INSTANCE;
        }, "thread", callback, RetryManager.RetryScope.ON_COMPLETION, 0).onFailure(new IOException("down"));

        until("the first failure report", 10_000, () -> failureReports(gameId).size() == 1);
        DiagnosticsEvent report = failureReports(gameId).get(0);
        assertEquals(url, report.getStringTagsMap().get("URL"));
        // STATUS_CODE 0: the post got no HTTP status because the host did not resolve.
        assertEquals(0, (int) report.getIntTagsMap().get("STATUS_CODE"));
        assertTrue(log.stream().anyMatch(m -> m.contains("attempt[1] tag[INITIALIZATION_ACTION_INITIALIZE_CALLED - " + url)
                && m.endsWith("retryingIn[2000 millis]")));

        until("the second attempt", 10_000, () -> failureReports(gameId).size() == 2);
        // At least 2 s since the start confirms that the first backoff was actually waited.
        assertTrue(System.currentTimeMillis() - started >= 2_000);
        // The wait doubles on each attempt: 2000 × 2^(attempt−1), so attempt 1 waits 2000 ms and
        // attempt 2 waits 4000 ms.
        assertTrue(log.stream().anyMatch(m -> m.contains("attempt[2] tag[INITIALIZATION_ACTION_INITIALIZE_CALLED - " + url)
                && m.endsWith("retryingIn[4000 millis]")));
        until("both retries of the own request", 10_000, () -> retryThreads.size() == 2);
        // Both retries ran on the same thread, the executor's single worker.
        assertEquals(retryThreads.get(0), retryThreads.get(1));

        // Later attempts: the fifth failure waits the 30 s cap instead of 32 s, and the sixth gives up.
        AtomicInteger requests = new AtomicInteger();
        // Starting from 4, this failure is attempt 5: 2000 × 2^4 = 32000 ms, which the cap lowers
        // to 30000.
        new RetryingCallback(retryExecutor, request -> {
            requests.incrementAndGet();
            return Unit.INSTANCE;
        }, "late", callback, RetryManager.RetryScope.ON_COMPLETION, 4).onFailure(new IOException("down"));
        // Checked as soon as onFailure returns, so the failure is logged on the calling thread
        // before the retry is scheduled.
        assertTrue(log.contains("RetryExecutor: Request failed - attempt[5] tag[late] error[down] retryingIn[30000 millis]"));
        // Starting from 5, this failure is attempt 6, the last allowed.
        new RetryingCallback(retryExecutor, request -> {
            requests.incrementAndGet();
            return Unit.INSTANCE;
        }, "last", callback, RetryManager.RetryScope.ON_COMPLETION, 5).onFailure(new IOException("down"));
        // The sixth failure's line ends at the error with no retryingIn part, since nothing more
        // is scheduled.
        assertTrue(log.contains("RetryExecutor: Request failed - attempt[6] tag[last] error[down]"));
        // Only "last" has given up by now; "thread" stopped failing and "late" is still waiting.
        assertEquals(1, outcome.size());
        assertEquals("Request failed after 6 attempts: last", outcome.get(0).getMessage());
        // Neither lambda ran: "late" still has most of its 30 s wait left, and "last" gave up
        // without a retry.
        assertEquals(0, requests.get());
    }

    /**
     * Re-parses the server's full record on every call, keeping the tracking HTTP errors for this
     * game id.
     */
    private static List<DiagnosticsEvent> failureReports(String gameId) {
        return received("/api/v2/diagnostic", DiagnosticsEvent::parseFrom,
                e -> e.getAppId().equals(gameId) && e.getEventType() == EventType.EVENT_TYPE_TRACKING_SERVICE_HTTP_ERROR);
    }
}

/*
 * Checks the account fetched at app start, the Mine page's user ID and the update-check message
 * against a MockWebServer whose Backend dispatcher answers by path. The server starts in
 * @BeforeClass and its address goes into the NetWork.HTTP_HEADER_PROPERTY system property before
 * any test builds the application. Backend is static and shared by every test, so its token and
 * request counter carry over and tests compare against values read at their own start; withData is
 * reset after each test. Waiting is done by polling with await, which keeps draining the main
 * looper so callbacks posted from pool threads get to run.
 */
package com.mivivel.voice.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivivel.voice.MainActivity;
import com.mivivel.voice.R;
import com.mivivel.voice.business.account.AccountManager;
import com.mivivel.voice.business.mine.MineMoreActivity;
import com.mivivel.voice.factory.ThreadPoolFactory;
import com.mivivel.voice.utils.PreferencesUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The account at the app start and the update check, against a local server that NetWork's
 * address setting points at before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkTest {

    /**
     * Shared by all tests; requests only grows, so repliesWithoutDataStoreNothing counts from a
     * snapshot rather than from zero.
     */
    private static final Backend backend = new Backend();
    private static MockWebServer server;

    /** 按路径回答；每次登录发新 token，记录 info 请求带的 Authorization */
    static class Backend extends Dispatcher {
        /**
         * When false, every path, login included, gets an HTTP 200 whose JSON carries code 500 and
         * no data.
         */
        volatile boolean withData = true;
        /**
         * Volatile because these fields are written on the server's dispatch thread and read on
         * the test thread.
         */
        volatile String lastToken;
        volatile String infoAuthorization;
        final AtomicInteger requests = new AtomicInteger();

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // Counted before the withData check, so error replies and 404s count as requests too.
            requests.incrementAndGet();
            String path = request.getRequestUrl().encodedPath();
            if (!withData) {
                return json("{\"code\":500,\"message\":\"error\"}");
            }
            switch (path) {
                case "/locating/User/login":
                    // The token number is the running request count, so if this is the third
                    // request the token is "token3" and no two logins get the same token.
                    lastToken = "token" + requests.get();
                    return json("{\"data\":{\"accessToken\":\"" + lastToken + "\",\"tokenType\":\"Bearer\"}}");
                case "/locating/User/info":
                    infoAuthorization = request.getHeader("Authorization");
                    return json("{\"data\":{\"name\":\"王者玩家\",\"id\":\"10086\"}}");
                case "/locating/config/update":
                    return json("{\"message\":\"当前已是最新版本\"}");
                default:
                    // Any other path gets a 404 with no body, so a request to an unexpected path
                    // still moves the counter.
                    return new MockResponse().setResponseCode(404);
            }
        }

        private static MockResponse json(String body) {
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(backend);
        server.start();
        // server.url("/") gives the base address with a trailing slash, and the request paths
        // above are resolved against it.
        System.setProperty(NetWork.HTTP_HEADER_PROPERTY, server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The property is cleared so the address does not outlive this class's server.
        System.clearProperty(NetWork.HTTP_HEADER_PROPERTY);
        server.shutdown();
    }

    @After
    public void restoreBackend() {
        backend.withData = true;
    }

    @Test
    public void startLogsInFetchesTheUserAndMineShowsIt() {
        awaitStartAccount();
        assertEquals("王者玩家", AccountManager.getUserName());
        assertEquals("10086", AccountManager.getId());
        assertEquals(backend.lastToken, AccountManager.getAuth());
        // The info request must carry tokenType, a space and the token from the latest login.
        assertEquals("Bearer " + backend.lastToken, backend.infoAuthorization);

        // With the agreement stored, MainActivity starts without the agreement dialog that
        // AgreementDialogTest sees.
        PreferencesUtil.setAgreementSetting(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // Runs the work the tab click posted to the main looper before the text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("用户ID：王者玩家", ((TextView) activity.findViewById(R.id.tv_mine_user_id)).getText().toString());
    }

    @Test
    public void repliesWithoutDataStoreNothing() {
        awaitStartAccount();
        // Emptied first so that any value stored by the failed exchange would show up as non-empty
        // below.
        AccountManager.setAuth("");
        AccountManager.setTokenType("");
        AccountManager.setUserName("");
        AccountManager.setId("");
        backend.withData = false;
        final int before = backend.requests.get();

        // Expected to log in first; it is the error reply to that login that must stop the info
        // request.
        NetWork.requestUserInfo();
        await(() -> backend.requests.get() > before);
        // 等登录任务回调完，再确认没有存下任何值，也没有接着请求用户信息
        await(() -> ((ThreadPoolExecutor) ThreadPoolFactory.getThreadPool()).getActiveCount() == 0);
        shadowOf(getMainLooper()).idle();
        assertEquals("", AccountManager.getAuth());
        assertEquals("", AccountManager.getTokenType());
        assertEquals("", AccountManager.getUserName());
        // Exactly one new request: the login went out and no info request followed its failed
        // reply.
        assertEquals(before + 1, backend.requests.get());
    }

    @Test
    public void checkUpdateShowsTheServersMessage() {
        awaitStartAccount();
        MineMoreActivity activity = Robolectric.buildActivity(MineMoreActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_mine_more_list);
        // Clicks position 3 (the fourth item) through getChildAt(3), so the list must have laid
        // out at least four rows by now.
        list.performItemClick(list.getChildAt(3), 3, 3);
        // The reply arrives on a pool thread and the toast is posted afterwards, so the test polls
        // instead of checking once.
        await(() -> ShadowToast.shownToastCount() > 0);
        // The toast uses a custom view, so the message is read from tv_toast_text rather than from
        // the toast's own text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("当前已是最新版本", toast.getText().toString());
    }

    @Test
    public void aFailedReplyIsClosed() throws Exception {
        awaitStartAccount();
        // 500 的回答带 Connection: close：客户端关了回答才会关连接，服务端这边才读到结尾
        try (ServerSocket listener = new ServerSocket(0)) {
            // If the task never connects, accept throws after 5 s and fails the test instead of
            // hanging it.
            listener.setSoTimeout(5000);
            System.setProperty(NetWork.HTTP_HEADER_PROPERTY, "http://localhost:" + listener.getLocalPort() + "/");
            ThreadPoolFactory.getThreadPool().execute(new NetWorkTask(NetWork.CHECK_UPDATE, "{}", null));
            try (Socket socket = listener.accept()) {
                socket.setSoTimeout(5000);
                // Content-Length 5 matches the five bytes of "error", so the reply is complete as
                // sent.
                socket.getOutputStream().write(("HTTP/1.1 500 Internal Server Error\r\nConnection: close\r\n"
                        + "Content-Length: 5\r\n\r\nerror").getBytes(StandardCharsets.US_ASCII));
                InputStream in = socket.getInputStream();
                // read returns -1 only once the client side closes the connection; if it never
                // does, the 5 s socket timeout throws and fails the test.
                while (in.read() != -1) {
                }
            }
        } finally {
            // Points requests back at the mock server whether or not the block above threw, so the
            // other tests still reach Backend.
            System.setProperty(NetWork.HTTP_HEADER_PROPERTY, server.url("/").toString());
        }
    }

    /** MainApplication.onCreate 已开始登录与获取用户信息，等它存下用户 ID */
    private static void awaitStartAccount() {
        await(() -> AccountManager.getId().length() > 0);
    }

    /**
     * Tries up to 1000 times with 10 ms sleeps, roughly 10 s plus idle time, draining the main
     * looper before each check. An exception from the condition or the sleep becomes an
     * AssertionError, and running out of tries fails with "timed out".
     */
    private static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}

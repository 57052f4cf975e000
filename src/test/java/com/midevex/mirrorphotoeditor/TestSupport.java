package com.midevex.mirrorphotoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests share: made pictures, taps, waiting on the main looper and a feed server. */
class TestSupport {

    /**
     * Four distinct colours let a test tell each quarter apart after any flip or scale.
     */
    static final int TOP_LEFT = Color.RED, TOP_RIGHT = Color.GREEN, BOTTOM_LEFT = Color.BLUE, BOTTOM_RIGHT = Color.YELLOW;

    /** A picture of four coloured quarters, so that each flip shows. */
    static Bitmap quarters(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // With an odd size the middle line goes to the right or bottom: width 5 gives
                // columns 0 and 1 on the left.
                boolean left = x < width / 2, top = y < height / 2;
                bitmap.setPixel(x, y, top ? (left ? TOP_LEFT : TOP_RIGHT) : (left ? BOTTOM_LEFT : BOTTOM_RIGHT));
            }
        }
        return bitmap;
    }

    static File writePng(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        // PNG is lossless, so Android ignores the quality of 100 and the pixels read back
        // unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give about ten seconds. The condition is checked again after the
        // loop, so a timeout fails as "timed out".
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Taps the middle of the item at that position, as a finger would, a second after the last. */
    static void tap(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        // Moving the clock on lets the scroll lay out the item. findViewHolderForAdapterPosition
        // gives null for an item that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 10 ms after DOWN at the same point, so it reads as a tap and not as a drag or a
        // long press.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Serves the files of stubs/feed on this machine, on that port (0: any free one). */
    static HttpServer serveFeed(int port) throws Exception {
        final File folder = new File("stubs/feed");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under stubs/feed, relative to the working directory.
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 means no body. A missing file gets 404, and an empty file gets 200
            // with no body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String feedUrl(HttpServer server, String path) {
        // The port is read back from the server, so a server made on port 0 gives the port
        // actually chosen.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }
}

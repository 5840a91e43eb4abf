package app.jade.engine.monitor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.List;

/**
 * samples the frames per second once a second between reset and stop, for the logs
 */
public final class FpsMonitor {

    private static final List<Integer> samples = new ArrayList<>();

    private static Timer.Task task;

    private FpsMonitor() {
    }

    /**
     * drop the samples and start sampling again
     */
    public static synchronized void reset() {
        samples.clear();
        stop();
        task = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                sample();
            }
        }, 1, 1);
    }

    public static synchronized void sample() {
        if (Gdx.graphics != null) {
            samples.add(Gdx.graphics.getFramesPerSecond());
        }
    }

    public static synchronized void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * the lowest sample when it is under the threshold, else the threshold (frame rates at or over
     * it count as good enough)
     */
    public static synchronized int lowest(int threshold) {
        int lowest = threshold;
        for (int s : samples) {
            lowest = Math.min(lowest, s);
        }
        return lowest;
    }

    public static synchronized float average() {
        if (samples.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (int s : samples) {
            sum += s;
        }
        return sum / samples.size();
    }
}

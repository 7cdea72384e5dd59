package app.smoothing;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving average over the last windowSize inputs, kept newest first. Mode 0 averages as angles,
 * mode 1 as plain values, mode 2 as absolute values.
 */
public class AngleAverager {

    // 移動平均。
    // 新しい順に入っている
    int windowSize = 10;

    double average = 0;

    /**
     * 0:方向あり（sin/cos による角度の平均）
     * 1:方向なし（単純な平均）
     * 2:絶対値の平均
     */
    int mode;



    /**
     * vector of all added angles
     */
    List<Double> history = new ArrayList<Double>();

    /**
     * constructor
     *
     * @param windowSize
     * @param mode
     */
    public AngleAverager(int windowSize, int mode) {
        this.windowSize = windowSize;
        this.mode = mode;
    }

    public void clear() {
        history.clear();
    }

    /**
     * Add a new entry to the average.
     *
     * @param input
     * @return 現在の平均
     */
    public double addAngle(final double input) {
        // 0 だけが入っている状態で 0 が来た場合は処理しない
        if ((input == 0) &&
                (history.size() == 1) &&
                (history.get(0) == 0)) {
            // The zero is not stored, so history keeps its single entry.
            return 0;
        }

        // 0 だけが入っている場合はそれを捨てる
        if ((history.size() == 1) && (history.get(0) == 0)) {
            // As a result, an initial reading of exactly 0 is never averaged with later nonzero
            // values.
            history.remove(history.size() - 1);
        }

        // remove last element to make room for the new one
        if (history.size() >= windowSize) {
            // One add per call means removing one entry keeps history at most windowSize long.
            history.remove(history.size() - 1);
        }

        // 先頭に最新の値を入れる
        history.add(0, input);

        if (mode == 0) {
            // 方向あり
            double sumSin = 0;
            double sumCos = 0;

            for (int i = 0; i < history.size(); i++) {
                double x = history.get(i);

                double angle = x / 180 * Math.PI;
                sumSin += Math.sin(angle);
                sumCos += Math.cos(angle);
            }

            // Averaging by vectors handles the wrap at ±180. For 350 and 10 it gives 0, where the
            // plain mean gives 180. The result lies in -180..180.
            average = Math.atan2(sumSin, sumCos) * 180 / Math.PI;

        } else if (mode == 1) {
            // 方向なし
            double sum = 0;

            for (int i = 0; i < history.size(); i++) {
                sum += history.get(i);
            }

            // history always holds the new input here, so the size is never zero.
            average = sum / history.size();
        } else if (mode == 2) {
            // 常に0以上

            double sum = 0;

            for (int i = 0; i < history.size(); i++) {
                sum += Math.abs(history.get(i));
            }

            average = sum / history.size();
        }

        // An unknown mode leaves the previous average unchanged.
        return average;
    }
}

/*
 * Reads an SRT file into SrtBean cues, can keep only one speaker's cues, and can break cues wider
 * than 60% of the screen into several timed rows. parseFile builds the cues, loadFiltered filters
 * them, and loadLayout measures each one and passes wide ones to addSplitRows, which recurses.
 * fragmentCount, lastSplitEnd and lastSpeaker are instance state shared by loadLayout and that
 * recursion, and both load methods are synchronized on the parser. The async entry points run the
 * work on a new thread and post the result through mainHandler.
 */
package com.garnetro.mizhi.view.dub.widget.srt;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnetro.mizhi.R;
import com.garnetro.util.L;
import com.garnetro.util.ScreenUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 此类负责SRT文件解析，字符串解析，
 */
public class SrtParser {
    private static final String TAG = SrtParser.class.getSimpleName();
    private Context context;
    /**
     * Bound to the looper of the thread that constructs the parser, so callbacks run on that
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Zero means the next piece of a split cue reuses the original bean; loadLayout resets it
     * after each split cue.
     */
    private int fragmentCount = 0; //分段计数
    /**
     * End time of the first piece of a split cue; loadLayout copies it onto the original bean
     * afterwards.
     */
    private int lastSplitEnd = 0;
    private int textSize = 0;
    private int maxTextWidth;
    /**
     * Most recent non-empty speaker seen by loadLayout; it carries over between cues and between
     * calls.
     */
    private String lastSpeaker = "";

    public interface Callback {
        void onParsed(List<SrtBean> beans);
    }

    /**
     * Returns null for an empty path and an empty list if the file can't be opened; otherwise it
     * returns one bean per cue, in file order.
     */
    private List<SrtBean> parseFile(String filePath) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // *.srt 文件最后一行 加回车
        FileWriter writer = null;
        try {
            // The line break is written into the file on disk; a write failure is only printed and
            // parsing goes on.
            writer = new FileWriter(filePath, true);
            writer.write("\r\n"); // 添加回车
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        List<SrtBean> result = new ArrayList<SrtBean>();
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
        String line = null;
        StringBuffer sb = new StringBuffer();
        // True until the first cue forms; only that cue's index field is checked for a byte order
        // mark.
        boolean b = true;
        // 逐行读取
        String currentName = "";
        while ((line = br.readLine()) != null) {
            // 去除空行
            if (!line.equals("")) {
                String Text1 = line;
                // Spaces, '|' and ideographic spaces become plain spaces and the ends are trimmed;
                // each kept line is buffered followed by the "@#@" marker.
                String Text2 = Text1.replaceAll("[ |\u3000]", " ").trim();
                L.info("parser", "行内容： " + Text2);
                sb.append(Text2).append("@#@");
            }
            String target = sb.toString();
            String cutS = "@#@";
            String keys[] = target.split(cutS);

            L.info("parser", "长度: " + keys.length + " 内容: " + Arrays.toString(keys));

            // Blank lines add nothing, so a cue forms once three non-empty lines are buffered:
            // index, time range and first text line. A second text line starts a new buffer, later
            // fails the digit check and is dropped.
            if (keys.length >= 3) {
                SrtBean unit = new SrtBean();
                if (b) {
                    // Compares the first three bytes with EF BB BF (signed -17, -69, -65), the
                    // UTF-8 byte order mark.
                    byte[] b1 = keys[0].getBytes("UTF-8");
                    // 去除 UTF-8 BOM
                    if (b1 != null && b1.length > 3 &&
                            (int) (b1[0]) == -17 && (int) (b1[1]) == -69 && (int) (b1[2]) == -65) {
                        keys[0] = new String(b1, 3, b1.length - 3);
                    }
                    b = false;
                }
                // The index field must be all digits. Otherwise the first buffered line is dropped and
                // collecting goes on with the rest.
                Pattern p = Pattern.compile("[0-9]*");
                boolean rs = p.matcher(keys[0]).matches();
                if (!rs) {
                    sb.delete(0, sb.indexOf(cutS) + cutS.length());
                    continue;
                }
                //解析时间
                int[] time = parseTimeRange(keys[1]);
                if (time == null || time.length != 2) {
                    continue;
                }
                unit.setStartTime(time[0]);
                unit.setEndTime(time[1]);
                String lastLine = keys[2];
                String Text2ToUnicode = lastLine.substring(0, lastLine.length());

                // A "》" after position 0 marks a speaker prefix, and the split is made at the
                // first "》": "A》hi" gives speaker "A" and text "hi".
                if (Text2ToUnicode.lastIndexOf("》") > 0) {
                    String[] Text2Patch = Text2ToUnicode.split("》", 2);

                    //解析 speaker
                    if (currentName != null && !currentName.equals(Text2Patch[0])) {
                        unit.setSpeaker(Text2Patch[0]);
                        currentName = Text2Patch[0];
                    }
                    unit.setText(Text2Patch[1]);
                } else {
                    // Text with no speaker prefix is kept whole, and the speaker stays null.
                    unit.setText(Text2ToUnicode);
                }
                result.add(unit);
                // Clearing the buffer restarts collection for the next cue.
                sb.delete(0, sb.length());
            }
        }
        inStream.close();
        return result;
    }

    /**
     * 解析时间字段行
     *
     * @param timeRangeString 时间字段行
     * @return 开始与结束时间（毫秒）
     */
    private int[] parseTimeRange(String timeRangeString) {
        // Both times stay 0 unless the line holds exactly one "-->".
        int[] re = new int[2];
        String[] times = timeRangeString.split("-->");
        if (times != null && times.length == 2) {
            re[0] = parseTimestamp(times[0].trim());
            re[1] = parseTimestamp(times[1].trim());
        }
        return re;
    }

    /**
     * 解析每行的时间
     *
     * @param timeStamp 时间字符串
     * @return 毫秒数
     */
    private int parseTimestamp(String timeStamp) {
        // Returns 0 for an empty string or when any part fails to parse.
        int result = 0;

        if (!TextUtils.isEmpty(timeStamp)) {
            //处理中文字符
            timeStamp = timeStamp.trim().replaceAll("：", ":").trim().replaceAll("，", ",");

            try {
                String temp = timeStamp.trim();
                String[] tempSplit = temp.split(",");
                String tempSp = tempSplit[0].trim();
                String[] spits = tempSp.split(":");
                int hour = Integer.parseInt(spits[0]);
                int minute = Integer.parseInt(spits[1]);
                int second = Integer.parseInt(spits[2]);
                int secondMillion = Integer.parseInt(tempSplit[1]);
                // Example: "00:01:02,500" gives (0*3600 + 1*60 + 2)*1000 + 500 = 62500 ms.
                int totalseconds = (hour * 3600 + minute * 60 + second) * 1000 + secondMillion;
                result = totalseconds;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 异步解析
     *
     * @param filePath
     * @param cb
     */
    public void parseFileAsync(final String filePath, final String names, final SrtParser.Callback cb) {
        // With a null callback nothing is parsed. Any exception is printed, and an empty list is
        // delivered in place of a result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    try {
                        final List<SrtBean> lyrics = loadFiltered(filePath, names);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onParsed(lyrics);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onParsed(new ArrayList<SrtBean>());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 异步解析重新断句
     *
     * @param context
     * @param filePath
     * @param cb
     */
    public void parseFileAsync(final Context context, final String filePath, final String names,
                               final int rowCount, final SrtParser.Callback cb) {
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    try {
                        // Same threading and failure handling as the other overload, but the cues
                        // also go through width splitting.
                        final List<SrtBean> lyrics = loadLayout(SrtParser.this.context, filePath, names);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onParsed(lyrics);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onParsed(new ArrayList<SrtBean>());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Keeps cues whose speaker equals names, plus speakerless cues whose last named speaker equals
     * it, which undoes the elision in parseFile. With "A》x", "y", "B》z" and names "A", x and y
     * remain. An empty names keeps every cue.
     */
    public synchronized List<SrtBean> loadFiltered(String filepath, String names) throws Exception {
        L.error("srtparser", "过滤的名字: " + names);
        List<SrtBean> list = parseFile(filepath);

        if (names != null && !"".equals(names)) {
            names = names.trim();
            String tempName = null;
            for (int i = 0; i < list.size(); i++) {
                SrtBean line = list.get(i);
                String lineName = line.getSpeaker();
                L.error("srtparser", "临时名字: " + lineName);
                if (!TextUtils.isEmpty(lineName)) {
                    tempName = lineName;
                }
                if (!names.equals(lineName) && !(TextUtils.isEmpty(lineName) && names.equals(tempName))) {
                    list.remove(i);
                    // Steps back after a removal so the element that shifted into slot i is not
                    // skipped.
                    i--;
                }
            }
        }
        return list;
    }


    public synchronized List<SrtBean> loadLayout(Context context, String filepath, String names) throws Exception {
        this.context = context;
        // Uses the same dimension the view draws with, so measured widths match drawn rows.
        textSize = (int) (this.context.getResources().getDimension(R.dimen.x28));
        maxTextWidth = (int) (ScreenUtil.getScreenWidth(this.context) * 0.6);
        L.error(TAG, " naxTextWidth1:" + maxTextWidth);
        List<SrtBean> list = loadFiltered(filepath, names);
        List<SrtBean> re = new ArrayList<SrtBean>();
        int size = list.size();

        Paint paint = createMeasurePaint();

        // Replaces the size 84 set by createMeasurePaint, so measuring uses textSize.
        paint.setTextSize(textSize);

        L.error(TAG, list.toString());

        for (int i = 0; i < size; i++) {
            String text = list.get(i).getText();
            if (!TextUtils.isEmpty(list.get(i).getSpeaker())) {
                lastSpeaker = list.get(i).getSpeaker();
            }

            int measureText = (int) paint.measureText(text);
            if (measureText <= maxTextWidth) {
                re.add(list.get(i));
            } else {
                // The original bean becomes the first piece, and its end is cut to lastSplitEnd
                // only after the recursion returns, because every piece's time is interpolated
                // from the bean's original range. Resetting the counters readies them for the next
                // wide cue.
                addSplitRows(paint, list, i, text, 0, text.length(), re);
                list.get(i).setEndTime(lastSplitEnd);
                fragmentCount = 0;
                lastSplitEnd = 0;
            }
        }

        return re;
    }

    private Paint createMeasurePaint() {
        Paint paint = new Paint();
        paint.setTextSize(84);
        return paint;
    }

    /**
     * Here re is the filtered source list and list receives the output rows; text[start, end) is
     * the part of cue index not yet split.
     */
    private void addSplitRows(
            Paint paint,
            List<SrtBean> re,
            int index,
            String text,
            int start,
            int end,
            List<SrtBean> list) {
        L.error(TAG, " addRowNew ");
        int mid = (start + end) / 2;
        String result = "";
        int measureText = 0;
        int speakerMesaure = 0;
        if (!TextUtils.isEmpty(lastSpeaker)) {
            speakerMesaure = (int) paint.measureText(lastSpeaker);
        }
        int low = start;
        int high = end;
        //二分法查找
        while (low <= high) {
            mid = (low + high) / 2;
            result = text.substring(start, mid);
            measureText = (int) paint.measureText(result);
            // The width of lastSpeaker is subtracted unless this is the first piece of a cue that
            // carries its own speaker.
            if (TextUtils.isEmpty(re.get(index).getSpeaker()) || start != 0) {
                measureText = measureText - speakerMesaure;
            }

            int delta = maxTextWidth - maxTextWidth / 25;
            if (measureText <= maxTextWidth && measureText > delta) {
                break;
            } else if (measureText < maxTextWidth) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }

        int startTime = re.get(index).getStartTime();
        int endTime = re.get(index).getEndTime();
        // Times are interpolated by character position: for a 2000–6000 ms cue of 40 characters
        // cut at 20, mid2 = 2000 + 4000*20/40 = 4000.
        int start2 = startTime + (endTime - startTime) * start / text.length();
        int mid2 = startTime + (endTime - startTime) * mid / text.length();
        // Later pieces become new continuation rows with no speaker; the first piece reuses the
        // source bean with its text shortened.
        if (fragmentCount > 0) {
            addRow(list, start2, mid2, null, result, true);
        } else {
            re.get(index).setText(result);
            list.add(re.get(index));
            lastSplitEnd = mid2;
        }
        fragmentCount++;
        if (mid <= end) {
            String substring = text.substring(mid, end);
            if (!TextUtils.isEmpty(substring)) {
                // A remainder narrower than the limit (after subtracting the speaker width)
                // becomes the last row and ends at the cue's original end time; otherwise it is
                // split again from mid.
                if ((int) paint.measureText(substring) - speakerMesaure < maxTextWidth) {
                    addRow(list, mid2, endTime, null, substring, true);
                    fragmentCount++;
                } else {
                    addSplitRows(paint, re, index, text, mid, end, list);
                }
            }
        }
    }

    /**
     * 在list最后新增一行
     *
     * @param list
     * @param startTime
     * @param text
     */
    private void addRow(List<SrtBean> list, int startTime, int endTime,
                        String speaker, String text, boolean continuation) {
        SrtBean bean = new SrtBean(startTime, endTime, speaker, text);
        bean.setContinuation(continuation);
        list.add(bean);
    }
}

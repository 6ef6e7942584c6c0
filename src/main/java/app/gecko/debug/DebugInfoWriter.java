/*
 * Writes each given ChannelInfo as indented JSON to its own text file, once for every configured
 * access key. The files go under context.getFilesDir() joined with debugInfoDir, in a tree of
 * process name, access key and channel name. A failure on one file is printed and the loop moves
 * on to the next channel.
 */
package app.gecko.debug;

import android.content.Context;

import com.bytedance.geckox.debugtool.data.ChannelInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.gecko.GeckoConfig;
import app.json.JsonConverter;
import app.update.stats.FileUtils2;
import app.util2.StringHelper;

import org.json.JSONObject;

public class DebugInfoWriter {
    public static final String debugInfoDir = new File("gecko-debug-info", "update-info").getAbsolutePath();

    public static void writeDebugInfo(GeckoConfig geckoConfig, List<ChannelInfo> channelInfos) {
        Context context = geckoConfig.context;
        File file = new File(context.getFilesDir(), debugInfoDir); // gecko-debug-info/update-info
        // The value from FileUtils2.getProcessName becomes a directory level and is also copied
        // into every record.
        String process = FileUtils2.getProcessName(context);
        File proessDirectory = new File(file, process);
        // Each access-key pass stamps accessKey and process onto the shared ChannelInfo objects
        // before serializing them. After the method returns, the cached objects keep the values of
        // the last key.
        for (String accessKey : geckoConfig.accessKeys) {
            File accessKeyDirectory = new File(proessDirectory, accessKey);
            // The name is built once per access key, so all channels of one key share one file
            // name, each in its own directory. It is the formatted local time followed by the
            // epoch milliseconds and ".txt".
            String outKey = StringHelper.newBuilderPair(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), ""). // 格式化日期
                    append(System.currentTimeMillis()).append(".txt").toString();
            for (ChannelInfo channelInfo : channelInfos) {
                channelInfo.accessKey = accessKey;
                channelInfo.process = process;
                File channelDirectory = new File(accessKeyDirectory, channelInfo.channel);
                // The result of mkdirs is ignored; if the directory can't be made, the
                // FileOutputStream below throws and only this channel is skipped.
                channelDirectory.mkdirs();
                OutputStream outputStream = null;
                try {
                    JsonConverter gson = new JsonConverter();
                    String responseString = gson.toJson(channelInfo);
                    // Reparsing the converter output with org.json is what lets it be re-indented
                    // four spaces deep; output that isn't a JSON object throws and skips this
                    // channel.
                    JSONObject json = new JSONObject(responseString);
                    responseString = json.toString(4);
                    outputStream = new BufferedOutputStream(new FileOutputStream(new File(channelDirectory, outKey)));
                    outputStream.write(responseString.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    FileUtils2.closeQuietly(outputStream);
                }
            }
        }
    }
}

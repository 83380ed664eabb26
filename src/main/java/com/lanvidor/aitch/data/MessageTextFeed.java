/*
 * Supplies an endless sequence of message strings drawn from a fixed list of bundled raw JSON
 * resources, each holding a "messages" array. create() stores the context and restores the saved
 * file name and position from AppPreferences. Each getNextMessage() call then either picks a
 * random starting point or advances one message, rolls over to the next file in list order
 * (wrapping from the last back to the first), and saves the new position. File loads its array
 * lazily on first use, and getNextFile drops the array of the file it leaves. All state is static,
 * and parsing needs the stored context, so create() must run before any message is read.
 */
package com.lanvidor.aitch.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.lanvidor.aitch.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageTextFeed
{
    /**
     * Set by the constructor and read by File whenever it has to load a resource; null until
     * create() runs.
     */
    private static Context _context;
    /**
     * Guards create() so the saved state is loaded only once; the instance itself carries no
     * fields of its own.
     */
    private static MessageTextFeed _instance;
    private static String LOG_TAG = MessageTextFeed.class.getSimpleName();
    /**
     * Written into the saved JSON; fromJSON ignores saved state whose version differs, so changing
     * this value discards every saved position.
     */
    private static int MESSAGES_VERSION = 1;
    /**
     * Fixed order of the bundled files; this order decides which file follows another once it runs
     * out.
     */
    private static ArrayList<File> MESSAGE_FILES = createFileList();
    /**
     * The file messages are currently read from; null until the constructor or getNextMessage
     * picks one.
     */
    private static File _messageFile;
    /**
     * Kept in step with _messageFile by getNextFile and saved by toJSON; null means there is no
     * position to save.
     */
    private static String _messageFilename;
    /**
     * Index of the last message returned from _messageFile; -1 means none yet, so the next call
     * starts at a random index.
     */
    private static int _messageIndex = -1;

    /**
     * Builds the entries without reading any resource; each File parses its JSON only when first
     * asked for a count or a message.
     */
    private static ArrayList<File> createFileList()
    {
        ArrayList<File> list = new ArrayList<>();

        list.add(new File("messages001.json", R.raw.messages001));
        list.add(new File("messages002.json", R.raw.messages002));
        list.add(new File("messages003.json", R.raw.messages003));
        list.add(new File("messages004.json", R.raw.messages004));
        list.add(new File("messages005.json", R.raw.messages005));
        list.add(new File("messages006.json", R.raw.messages006));
        list.add(new File("messages007.json", R.raw.messages007));
        list.add(new File("messages008.json", R.raw.messages008));
        list.add(new File("messages009.json", R.raw.messages009));
        list.add(new File("messages010.json", R.raw.messages010));
        list.add(new File("messages011.json", R.raw.messages011));
        list.add(new File("messages012.json", R.raw.messages012));
        list.add(new File("messages013.json", R.raw.messages013));
        list.add(new File("messages014.json", R.raw.messages014));
        list.add(new File("messages015.json", R.raw.messages015));
        list.add(new File("messages016.json", R.raw.messages016));
        list.add(new File("messages017.json", R.raw.messages017));
        list.add(new File("messages018.json", R.raw.messages018));
        list.add(new File("messages019.json", R.raw.messages019));
        list.add(new File("messages020.json", R.raw.messages020));
        list.add(new File("messages021.json", R.raw.messages021));
        list.add(new File("messages022.json", R.raw.messages022));
        list.add(new File("messages023.json", R.raw.messages023));
        list.add(new File("messages024.json", R.raw.messages024));
        list.add(new File("messages025.json", R.raw.messages025));
        list.add(new File("messages026.json", R.raw.messages026));
        list.add(new File("messages027.json", R.raw.messages027));
        list.add(new File("messages028.json", R.raw.messages028));
        list.add(new File("messages029.json", R.raw.messages029));
        list.add(new File("messages030.json", R.raw.messages030));
        list.add(new File("messages031.json", R.raw.messages031));
        list.add(new File("messages032.json", R.raw.messages032));
        list.add(new File("messages033.json", R.raw.messages033));
        list.add(new File("messages034.json", R.raw.messages034));
        list.add(new File("messages035.json", R.raw.messages035));
        list.add(new File("messages036.json", R.raw.messages036));
        list.add(new File("messages037.json", R.raw.messages037));
        list.add(new File("messages038.json", R.raw.messages038));
        list.add(new File("messages039.json", R.raw.messages039));
        list.add(new File("messages040.json", R.raw.messages040));
        list.add(new File("messages041.json", R.raw.messages041));
        list.add(new File("messages042.json", R.raw.messages042));
        list.add(new File("messages043.json", R.raw.messages043));
        list.add(new File("messages044.json", R.raw.messages044));
        list.add(new File("messages045.json", R.raw.messages045));
        list.add(new File("messages046.json", R.raw.messages046));
        list.add(new File("messages047.json", R.raw.messages047));
        list.add(new File("messages048.json", R.raw.messages048));
        list.add(new File("messages049.json", R.raw.messages049));
        list.add(new File("messages050.json", R.raw.messages050));
        list.add(new File("messages051.json", R.raw.messages051));
        list.add(new File("messages052.json", R.raw.messages052));
        list.add(new File("messages053.json", R.raw.messages053));
        list.add(new File("messages054.json", R.raw.messages054));
        list.add(new File("messages055.json", R.raw.messages055));
        list.add(new File("messages056.json", R.raw.messages056));
        list.add(new File("messages057.json", R.raw.messages057));
        list.add(new File("messages058.json", R.raw.messages058));
        list.add(new File("messages059.json", R.raw.messages059));
        list.add(new File("messages060.json", R.raw.messages060));
        list.add(new File("messages061.json", R.raw.messages061));
        list.add(new File("messages062.json", R.raw.messages062));
        list.add(new File("messages063.json", R.raw.messages063));
        list.add(new File("messages064.json", R.raw.messages064));
        list.add(new File("messages065.json", R.raw.messages065));
        list.add(new File("messages066.json", R.raw.messages066));
        list.add(new File("messages067.json", R.raw.messages067));
        list.add(new File("messages068.json", R.raw.messages068));
        list.add(new File("messages069.json", R.raw.messages069));
        list.add(new File("messages070.json", R.raw.messages070));
        list.add(new File("messages071.json", R.raw.messages071));
        list.add(new File("messages072.json", R.raw.messages072));
        list.add(new File("messages073.json", R.raw.messages073));
        list.add(new File("messages074.json", R.raw.messages074));
        list.add(new File("messages075.json", R.raw.messages075));

        return list;
    }

    /**
     * Private so that create() is the only entry point; a saved file name that matches no entry
     * leaves _messageFile null, which the check below handles.
     */
    private MessageTextFeed(Context context)
    {
        _context = context;

        // just load internal variables
        JSONObject json = AppPreferences.getMessageTextFeed();
        fromJSON(json);
        if (!TextUtils.isEmpty(_messageFilename))
        {
            _messageFile = getFileWithName(_messageFilename);
        }
        // Nothing was saved, the version differed, or the saved name is unknown: start at a random
        // file and let getNextMessage pick a random index in it.
        if (_messageFile == null)
        {
            _messageFile = getNextFile(null);
            _messageIndex = -1;
        }
    }

    /**
     * Must be called before getNextMessage; later calls keep the first context and state.
     */
    public static void create(Context context)
    {
        Log.d(LOG_TAG, String.format("create()"));

        if (_instance == null)
        {
            _instance = new MessageTextFeed(context);
        }
    }

    /**
     * Resets the position first so that missing or outdated JSON leaves no stale values. Example:
     * {"version":1,"file":"messages003.json","index":4} restores messages003.json at index 4,
     * while the same object with version 0 restores nothing.
     */
    private static void fromJSON(JSONObject json)
    {
        _messageFilename = null;
        _messageIndex = -1;

        if (json != null)
        {
            int version = json.optInt("version", 0);
            if (version == MESSAGES_VERSION)
            {
                _messageFilename = json.optString("file", null);
                _messageIndex = json.optInt("index", -1);
            }
        }
    }

    /**
     * Returns null when there is no file name or no message has been handed out yet, so the stored
     * value is then null too; exceptions from put are swallowed.
     */
    private static JSONObject toJSON()
    {
        JSONObject json = null;
        try
        {
            if ((_messageFilename != null) && (_messageIndex >= 0))
            {
                json = new JSONObject();
                json.put("version", MESSAGES_VERSION);
                json.put("file", _messageFilename);
                json.put("index", _messageIndex);
            }
        }
        catch (Exception ex)
        {
        }

        return json;
    }

    /**
     * Advances the position, returns that message, then saves the position, so a restart resumes
     * after the last message shown. Example: a file with 10 messages at index 9 moves to index 10,
     * which is past the end, so the next file in the list is opened at index 0 and its first
     * message returned.
     */
    public static String getNextMessage()
    {
        String nextMessage = null;

        // Covers a constructor that found nothing and any earlier failure to pick a file.
        if (_messageFile == null)
        {
            _messageFile = getNextFile(null);
            _messageIndex = -1;
        }

        if (_messageFile != null)
        {
            // A freshly chosen file begins at a random message rather than at the first one.
            if (_messageIndex < 0)
            {
                _messageIndex = getRandomMessageIndex(_messageFile);
            }
            else
            {
                ++_messageIndex;
            }
            // Also reached when the file has no messages, since its count is then 0; the following
            // file is opened at index 0 without a count check of its own, and if it is empty too
            // the message read below comes back null.
            if (_messageIndex >= _messageFile.getMessageCount())
            {
                _messageFile = getNextFile(_messageFile);
                _messageIndex = 0;
            }
        }

        // now get the message
        if ((_messageFile != null) &&
            (_messageIndex >= 0) && (_messageIndex <= _messageFile.getMessageCount()))
        {
            // File.getNextMessage returns null if the resource cannot be parsed or the index has
            // no entry, so callers must accept a null result.
            nextMessage = _messageFile.getNextMessage(_messageIndex);
        }

        // update persistent values
        AppPreferences.setMessageTextFeed(MessageTextFeed.toJSON());

        return nextMessage;
    }

    private static File getRandomFile()
    {
        // Seeded from the clock in milliseconds, so calls within the same millisecond pick the
        // same entry.
        Random random = new Random(new Date().getTime());
        int index = random.nextInt(MESSAGE_FILES.size());
        File randomFile = MESSAGE_FILES.get(index);
        return randomFile;
    }

    /**
     * Returns a value in [0, count) for a non-empty file; the count call also loads the file's
     * array if it is not loaded yet.
     */
    private static int getRandomMessageIndex(File file)
    {
        Random random = new Random(new Date().getTime());
        // A file with no messages, as when its resource fails to parse, gives 0: past its end, so
        // the feed moves on to the next file.
        int index = (file.getMessageCount() > 0) ? random.nextInt(file.getMessageCount()) : 0;
        return index;
    }

    /**
     * With null, picks a random file; otherwise returns the entry after currentFile, wrapping from
     * messages075.json back to messages001.json, and frees currentFile's parsed array. Also sets
     * _messageFilename to the returned name, which is what toJSON later saves; a currentFile whose
     * name is not in the list yields null.
     */
    private static File getNextFile(File currentFile)
    {
        File nextFile = null;

        if (currentFile == null)
        {
            nextFile = getRandomFile();
        }
        else
        {
            for (int i = 0; i < MESSAGE_FILES.size(); i++)
            {
                File file = MESSAGE_FILES.get(i);
                if (file.getName().equals(currentFile.getName()))
                {
                    // Frees the parsed messages of the file being left; they are loaded again
                    // lazily if the rotation comes back to it.
                    currentFile.contract();
                    if (i < (MESSAGE_FILES.size() - 1))
                    {
                        nextFile = MESSAGE_FILES.get(i + 1);
                    }
                    else
                    {
                        nextFile = MESSAGE_FILES.get(0);
                    }
                }
            }
        }

        if (nextFile != null)
        {
            _messageFilename = nextFile.getName();
        }

        return nextFile;
    }

    /**
     * Linear search by exact name; an unknown or null name returns null.
     */
    private static File getFileWithName(String filename)
    {
        File fileToReturn = null;

        for (int i = 0; i < MESSAGE_FILES.size(); i++)
        {
            File file = MESSAGE_FILES.get(i);
            if (file.getName().equals(filename))
            {
                fileToReturn = file;
                break;
            }
        }

        return fileToReturn;
    }

    /**
     * One bundled resource: keeps its name and raw resource id, and holds the parsed "messages"
     * array only between expand() and contract().
     */
    private static class File
    {
        private JSONArray _jsonMessages;
        private String _name;
        private int _resourceId;

        public File(String name, int resourceId)
        {
            _name = name;
            _resourceId = resourceId;
        }

        public String getName()
        {
            return _name;
        }
        public int getResourceId()
        {
            return _resourceId;
        }

        /**
         * Reads the whole resource and keeps its "messages" array; if reading or parsing fails the
         * array stays null, and the next count or message request tries again.
         */
        public void expand(Resources resources)
        {
            String fileContents = getResourceFileAsString(resources, _resourceId);
            JSONObject json = null;
            try
            {
                json = new JSONObject(fileContents);
                _jsonMessages = json.getJSONArray("messages");
            }
            catch (Exception ex)
            {
            }
        }

        public void contract()
        {
            _jsonMessages = null;
        }

        /**
         * Joins the lines without their line breaks, which valid JSON tolerates because raw breaks
         * can only sit between tokens; a read error returns whatever was read so far.
         */
        private String getResourceFileAsString(Resources resources, int resId)
        {
            InputStream is = resources.openRawResource(resId);
            Writer writer = new StringWriter();

            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line = reader.readLine();
                while (line != null)
                {
                    writer.write(line);
                    line = reader.readLine();
                }
            }
            catch (Exception ex)
            {
            }
            finally
            {
                // The stream is closed even if reading fails; errors from close are ignored.
                try
                {
                    is.close();
                }
                catch (Exception ex)
                {
                }
            }

            String fileAsString = writer.toString();
            return fileAsString;
        }

        /**
         * Loads the array on demand through the shared _context; an index outside the array makes
         * getString throw, which is caught so the result is null.
         */
        public String getNextMessage(int index)
        {
            String text = null;
            try
            {
                if (_jsonMessages == null)
                {
                    Resources resources = _context.getResources();
                    expand(resources);
                }
                if (_jsonMessages != null)
                {
                    text = _jsonMessages.getString(index);
                }
            }
            catch (Exception ex)
            {
            }
            return text;
        }

        /**
         * Also loads the array on demand, and is usually the call that first parses a file; any
         * failure, including a context that was never set, gives 0.
         */
        public int getMessageCount()
        {
            int messageCount = 0;
            try
            {
                if (_jsonMessages == null)
                {
                    Resources resources = _context.getResources();
                    expand(resources);
                }
                if (_jsonMessages != null)
                {
                    messageCount = _jsonMessages.length();
                }
            }
            catch (Exception ex)
            {
            }
            return messageCount;
        }
    }
}

/*
 * Reads and removes a JSON card configuration stored as card_config.json in the app's files
 * directory. loadConfig opens the file, reads it fully through readJson and parses it into a
 * CardData. It returns null when the file is missing or any step fails. deleteConfig removes the
 * file once the card has been broadcast.
 */
package com.ralnelia.samsung.always;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class CardConfigFile {
    private String configPath;
    final CardNotifier owner;

    public CardConfigFile(CardNotifier cardNotifier, Context context) {
        this.owner = cardNotifier;
        this.context = context;
        this.configPath = CardNotifier.filePath(context, "card_config.json");
    }

    /**
     * Copies the stream in 200-byte chunks until read reports no more bytes, then closes it. The
     * bytes are decoded as UTF-8 and parsed; text that is not a JSON object throws JSONException.
     */
    private JSONObject readJson(InputStream inputStream) throws UnsupportedEncodingException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(200);
        byte[] bArr = new byte[200];
        try {
            while (true) {
                int read = inputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                out.write(bArr, 0, read);
            }
        } catch (Exception e) {
            // a read error keeps whatever was read so far
        } finally {
            try {
                inputStream.close();
            } catch (Exception e3) {
            }
        }
        byte[] jsonData = out.toByteArray();
        return new JSONObject(new String(jsonData, "UTF-8"));
    }

    final void deleteConfig() {
        try {
            File file = new File(this.configPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Context context;

    /**
     * A missing file, unparseable JSON or a failing CardData constructor all end in null. The
     * finally block closes the stream again; when the file was missing the stream is still null,
     * and the resulting exception is swallowed.
     */
    final CardData loadConfig() {
        FileInputStream fileInputStream = null;
        try {
            try {
                fileInputStream = new FileInputStream(this.configPath);
                JSONObject json = readJson(fileInputStream);
                fileInputStream.close();
                return new CardData(json);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception e4) {
            }

        }
    }
}

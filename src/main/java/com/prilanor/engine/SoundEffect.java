/*
 * Loads one sound into the game's SoundPool and plays it on demand. The constructor tries the path
 * with .wav appended, then as given, then with .ogg, keeping the first that loads and printing
 * only the last failure; without a SoundPool nothing is loaded. loadSound opens from the asset zip
 * or app assets, or from the external data directory, where a missing file throws so the next
 * suffix is tried. play returns -1 with sound off or no pool, 0 when rate-limited, otherwise
 * SoundPool's stream id.
 */
package com.prilanor.engine;

import android.content.res.AssetFileDescriptor;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class SoundEffect {

	GameActivity game;
	int soundId;
	float volume;
	public int streamId;

    public SoundEffect(GameActivity game, String path) {
        this.game = game;

        if(game.soundPool != null) {
            String ePath = Environment.getExternalStorageDirectory().getAbsolutePath();

            try {
                if (GameActivity.useExternalStorage)
                    soundId = loadSound(ePath + "/" + GameActivity.dataDirectory + path + ".wav");
                else
                    soundId = loadSound(path + ".wav");
            } catch (Exception exception) {
                try {
                    if (GameActivity.useExternalStorage)
                        soundId = loadSound(ePath + "/" + GameActivity.dataDirectory + path);
                    else
                        soundId = loadSound(path);
                } catch (Exception exception2) {
                    try {
                        if (GameActivity.useExternalStorage)
                            soundId = loadSound(ePath + "/" + GameActivity.dataDirectory + path + ".ogg");
                        else
                            soundId = loadSound(path + ".ogg");
                    } catch (Exception exception3) {
                        exception3.printStackTrace();
                    }
                }
            }
            volume = 1;
            streamId = 0;
        }
	}
	
	private int loadSound(String path)  throws IOException {
		int id;

        if(GameActivity.useExternalStorage == false) {
            AssetFileDescriptor fd;
            if (game.useZip)
                fd = game.assetZip.openFd(path);
            else
                fd = game.getAssets().openFd(path);

            id = game.soundPool.load(fd, 1);
            fd.close();
        } else {
            File tfile= new File(path);
            if ( tfile.exists() ) {
                id = game.soundPool.load(path,1);
            } else {
                throw(new IOException());
            }
        }

		return id;
	}
	
	public final int play() {
		int id= 0;
        if(game.noSound || game.soundPool == null ) return (-1);
		
		volume = 1;
		streamId = 0;

		if(game.limitRate) {
			// With rate limiting, a sound plays only once lastPlayTime exceeds 0.1, and playing
			// resets it to zero.
			if(!(game.lastPlayTime > 0.1f)) return 0;
			game.lastPlayTime = 0;
		}

		// Full volume on both sides, priority 1, no loop, normal rate.
		id = game.soundPool.play(soundId,1, 1, 1, 0, 1.0f);
	    return id;

	}
	
}

package tx.ui;

import android.media.MediaPlayer;

/**
 * When a track ends without looping, clears MusicPlayer's playing flag so a later setPlaying(true)
 * starts it again.
 */
class MusicCompletionListener implements MediaPlayer.OnCompletionListener{

	final MusicPlayer musicPlayer;
	MusicCompletionListener(MusicPlayer playerCallback){
		musicPlayer=playerCallback;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		if(!musicPlayer.player.isLooping()){
			musicPlayer.playing=false;
		}
	}

	
}

/*
 * Plays a raw resource as 8 kHz mono 16-bit PCM through a streaming AudioTrack on a background
 * PlayThread. The owner keeps the resource ID, the stream type and the current thread. start2
 * starts a thread only if none is alive, and stop sets that thread's volatile stopRequested flag.
 * The thread reads the whole resource into memory, then writes it in chunks and checks the flag
 * after each one.
 */
package app.conf.more;

import app.core.AppContextHolder;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.io.IOException;
import java.io.InputStream;

/**
 * rawリソースに収録されている音声データを再生するクラス。
 */
public class RawAudioPlayer {

	/** 再生する音声ファイルのリソースID */
	public int resourceId = 0;
	/** ストリームタイプ */
	public int streamType = 0;
	/** 再生スレッド */
	public PlayThread thread;

	/**
	 * 再生開始。<br>
	 * アクティビティのタイマーなどで繰り返し呼び出すことが出来る。<br>
	 * 既に再生中であれば開始処理は行わない。
	 */
	public void start2() {
		// A finished thread, for instance one whose open failed, counts as stopped, so the next
		// call starts a fresh thread that repeats until stop.
		if( this.thread == null || ! this.thread.isAlive() ){
			// スレッドを作成し実行
			this.thread = new PlayThread(this, -1);
			this.thread.start();
		}
	}

	/**
	 * 再生停止。<br>
	 * 再生が開始されていなければ停止処理は行わない。
	 */
	public void stop() {
		// The thread sees the flag only after its current chunk of at most 100 ms, but the
		// reference is dropped at once, so isPlaying turns false immediately.
		if( this.thread != null && this.thread.isAlive() ){
			this.thread.stopRequested = true;
		}
		this.thread = null;
	}

	/**
	 * インスタンス生成
	 * @param resId 再生する音声のリソースID
	 * @param type ストリームタイプ。
	 * <code>AudioManager.STREAM_VOICE_CALL</code>、<code>AudioManager.STREAM_SYSTEM</code>、<br>
	 * <code>AudioManager.STREAM_RING</code>、<code>AudioManager.STREAM_MUSIC</code>、<code>AudioManager.STREAM_ALARM</code>
	 * のいずれかを指定。負の値はここで 0 に変換を行う。
	 */
	public RawAudioPlayer(int resId, int type) {
		// リソースID・ストリームタイプを保持
		this.resourceId = resId;
		this.streamType = type;
		if( this.streamType < 0 ) this.streamType = 0;
	}

	/**
	 * 再生スレッド
	 */
	public static class PlayThread extends Thread {

		/** 再生するオーディオオブジェクト */
		public AudioTrack track = null;
		/** 再生の停止要求フラグ */
		public volatile boolean stopRequested = false;
		/** ループ回数 正の値..その回数だけループ、0以下..永遠にループ */
		public int loopCount = -1;
		/** このクラスを呼び出しているオブジェクト */
		public RawAudioPlayer owner = null;

		/**
		 * スレッド実行
		 */
		@Override
		public void run() {

			InputStream  in = null;
			byte[] buf = null;
			int wiz = 0; // read size
			int roa = 0; // read offset
			int wos = 0; // write size
			int bsz = 0; // 再生用バッファ

			// rawリソースを InputStream 形式で開く
			in = AppContextHolder.getContext().getResources().openRawResource(this.owner.resourceId);
			if( in == null ){
				// 開くに失敗
				this.stopRequested = true;
				return;
			}

			// 再生バッファサイズを取得（8kHz・モノラル・16bit PCM）
			bsz = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

			// A negative error code from getMinBufferSize ends the thread before any AudioTrack
			// exists.
			if( bsz <= 0 ){
				// バッファ作成エラー
				this.stopRequested = true;
				try{ in.close(); }catch(IOException e2){}
				return;
			}

			try{
				// 再生開始
				this.track = new AudioTrack(this.owner.streamType, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bsz, AudioTrack.MODE_STREAM);
				this.track.play();
			}catch(Exception e){
				// 開始に失敗
				this.stopRequested = true;
				try{ in.close(); }catch(IOException e2){}
				// track is still null if the constructor threw and is set if play threw, so only
				// the second case has a track to release.
				if( this.track != null ) this.track.release();
				return;
			}

			try{
				// データ読み込み
				buf  = new byte[in.available()];
				// wiz is the count actually read; zero or -1 skips the loop, and the track is only
				// stopped and released.
				wiz  = in.read(buf);
			}catch(Exception e){
				// InputStreamを閉じる
				try{ in.close(); }catch(IOException e2){}

				// 停止
				this.track.stop();
				this.track.release();

				return;
			}


			// InputStreamを閉じる
			try{ in.close(); }catch(IOException e2){}

			// 再生処理ループ
			if( 0 < wiz ){
				int loopNumber = 0;
				for(;;){

					// 最大1600バイトずつ書き込み
					wos = wiz - roa;
					// 8000 samples of 2 bytes make 16000 bytes per second, so a 1600-byte chunk is
					// 100 ms of sound.
					if( 1600 <= wos ) wos = 1600;
					if( 0 < wos ){
						if(this.track.getState() == AudioTrack.STATE_INITIALIZED && this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
							this.track.write(buf, roa, wos);
						}else{
							try {
								// When the track is not playing, the chunk is skipped but its time
								// still passes: 1600 bytes sleeps 100 ms and 800 bytes sleeps 50
								// ms.
								sleep( (wos * 100) / 1600 );
							} catch (InterruptedException e) {}
						}
					}

					// 再生位置を次に
					roa += wos;

					// 1ループ終了
					if( wiz <= roa ){

						// With loopCount 3 the flag is set after the third pass; start2 passes -1,
						// so only stop ends playback.
						++ loopNumber;
						// ループカウントが指定されているなら、そこまで再生したかチェック
						if( 0 < this.loopCount && this.loopCount <= loopNumber ){
							this.stopRequested = true;
						}

						roa = 0; // 再生位置リセット
					}

					// スレッド中断要求チェック
					if( this.stopRequested ) break;
				}

				// 停止処理
				try {
					// 音声を停止
					this.track.pause();
					this.track.flush();

					// 再生処理停止
					this.track.stop();

				} catch ( IllegalStateException e ) {
					this.track.release();
					return;
				}

				// リソース解放
				this.track.release();
			}else{
				// 停止
				this.track.stop();
				this.track.release();
			}
		}
		/** スレッドのコンストラクタ */
		public PlayThread(RawAudioPlayer owner, int loopCount) {
			super("PlayThread");
			this.owner = owner;
			this.loopCount = loopCount;
		}
	}
	/**
	 * 再生状態を返す
	 * @return 再生中なら true
	 */
	public boolean isPlaying(){
		return (this.thread != null && this.thread.isAlive());
	}
}

/**
 * Sound interface whose methods do nothing; isPlaying always returns false.
 */
class Handler{
	boolean enabled = false;
	
	void loadScreen(int screen){}
	void play(int clip){}
	void stop(){}
	
	boolean isPlaying(int clip){return false;}
}

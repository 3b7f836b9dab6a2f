class Handler{
	boolean enabled = false;
	
	void handleAction(int keyCode){}
	void handleEvent(int eventCode){}
	void reset(){}
	
	boolean canHandle(int eventCode){return false;}
}

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// this is a class for playing sounds on a separate thread


class SoundPlayer extends Handler implements Runnable {
Player players[];
int current;//current sound clip requested
int count;//counting the clips

SoundPlayer() {
enabled = true;//true if this phone supports the sound
try {
// Without the media API, sound stays disabled and no player thread is started.
Class.forName("javax.microedition.media.Player");
} catch (ClassNotFoundException ex) {
enabled = false;
return;
}
// Each screen loads at most 3 clips, so 16 slots leave headroom.
players = new Player[16];
current = -1;
count = 0;
Thread player_thread = new Thread(this);//a thread playing them
player_thread.start();
}
synchronized void loadScreen(int screen) {
// Cleared before the enabled check, so a request from the previous screen is never played.
current = -1;
count = 0;
if (!enabled) return;
//cleanup
for (int i = 0; i < players.length; i++)
if (players[i] != null) {
try {
players[i].stop();
} catch (Exception ex) {}
try {
players[i].close();
} catch (Exception ex) {}
}
// Clip numbers are per screen, given by loadClip order. For example, on screen 1 clip 1 is the pig
// sound.
switch (screen) {
case 0:
loadClip("/midi/fanfar3.mid", "audio/midi");
break;
case 1:
loadClip("/wav/clap.wav", "audio/x-wav");
loadClip("/wav/pig.wav", "audio/x-wav");
loadClip("/wav/bounce.wav", "audio/x-wav");
break;
case 2:
loadClip("/wav/clap.wav", "audio/x-wav");
loadClip("/wav/punch.wav", "audio/x-wav");
loadClip("/wav/take.wav", "audio/x-wav");
break;
case 3:
loadClip("/wav/clap.wav", "audio/x-wav");
loadClip("/wav/hit.wav", "audio/x-wav");
loadClip("/wav/laugh.wav", "audio/x-wav");
break;
default:
break;
    }
}

void loadClip(String name, String type) {
try {
InputStream stream = getClass().getResourceAsStream(name);
players[count] = Manager.createPlayer(stream, type);
players[count].realize();
players[count].prefetch();
       } catch (Exception exi) {
//ignore it, the slot stays empty
players[count] = null;
}
// Counts up even when loading fails, so later clips keep their numbers.
count++;
}
//from outside
synchronized void play(int clip) {
if (!enabled || players[clip] == null)//the clip is not ready
return;
// Only records the request. A second call before the thread runs replaces the first.
current = clip;//deligates the playing to the player thread
}
void stop() {
if (!enabled) return;
for (int i = 0; i < players.length; i++)
try {
if (players[i] != null) players[i].stop();//fire mute
} catch (Exception ex) {
}
}
boolean isPlaying(int clip) {
if (!enabled || players[clip] == null)
return false;
return (players[clip].getState() == Player.STARTED);
}

int findPlaying() {
for (int i = 0; i < count; i++ )
if (players[i] != null && players[i].getState() == Player.STARTED)
return i;
return -1;
}

public void run() {
while (true) {
//is there a request out there to answer?
if ( current > -1 ) {
synchronized (this) {
//stop the previous sound if playing
int playing = findPlaying();
if (playing != -1)
try
{players[playing].stop();} catch(Exception ex)
{
}
//in advance
try {
players[current].setMediaTime(0);
} catch (Exception ex) {
}
//start the player
try {
int state = players[current].getState();
switch (state) {
// Fall-through is deliberate. Each state runs the remaining steps up to start.
case Player.UNREALIZED:
//realize must be called before prefetch
players[current].realize();
case Player.REALIZED:
//prefetch must be called before start
players[current].prefetch();
case Player.PREFETCHED:
players[current].start();
break;
case Player.STARTED:
//restart it
players[current].stop();
players[current].start();
break;
       }
current = -1;//waits for the next one
}
catch (Exception ex) {
//kill them all
for (int i = 0; i < count; i++)
if (i != current && players[i] != null)
//a big and rapid cleanup
players[i].deallocate();
current = -1;//gives the failing clip up
}
}
//let other threads run
try {
Thread.sleep(1);
} catch (InterruptedException ex) {
}
} else
{
//put the thread on low and wait for new jobs
try {
                // Idle polling, so a request may wait up to 100 ms.
                Thread.sleep(100);
} catch (InterruptedException ex)
{
}
}
}
}
}

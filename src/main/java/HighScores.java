import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// represents the global highscore list
// saves and loads from RMS

class HighScores {
//entry elements
int soundOff = 0;
int vibrationOff = 0;
int helpOff = 0;
int language = -1;
int playerCount = 1;
int chosenEvent = 0;
int gameInProgress = 0;
int currentEvent = 0;
int currentPlayer = 0;
int currentAttempt = 0;
int maxPlayers;
int[] eventScores;
int[] totals;
String[] playerNames;



// number of entries used for the default scores, between 3 and 8
int capacity;
// score list entries, 4 x 8
String[][] tableNames;
int[][] scores;
int blockCount = 10;


//design the global list initial

void initDefaults() {
//names
String[] names = {"Thor", "Oden", "Loke"};
//default scores
int[] tableScores = {6200, 2400, 1600, 2200};
//create the defaults
for (int i = 0; i < 4; i++) {
for (int j = 0; j < 8; j++) {
//cyclic
tableNames[i][j] = names[j % 3];
// Scores fall linearly with rank. With capacity 5, row 0 gives 6200, 4960, 3720, 2480, 1240.
// Multiplying before dividing keeps integer precision.
scores[i][j] = tableScores[i] *(capacity - j)/capacity;
}
}
}



    public HighScores(int nr) {
        //be reasonable about the number of maintained entries
        if (nr < 3) nr = 3;
        if (nr > 8) nr = 8;
        //the number of presented entries
        capacity = nr;
        maxPlayers = nr;
        //create the storages for saving scores
        scores = new int[4][8];
        tableNames = new String[4][8];
        //create the defaults
        initDefaults();
        eventScores = new int[8];
        totals = new int[8];
        playerNames = new String[8];
        for (int i = 0; i < eventScores.length; i++) {
            eventScores[i] = 0;
            totals[i] = 0;
            playerNames[i] = LanguageStrings.player + " " + (i + 1);
        }

        //load
        RecordStore record = null;
        boolean record_read = false;
        try {
            // Passing false makes this throw when no store exists yet, so defaults stay and are
            // saved below.
            record = RecordStore.openRecordStore("vikingrecord", false);
            if (record.getNumRecords() > 0) {
                // The only record is written by save() and read back here as ID 1.
                byte[] bytes = record.getRecord(1);
                DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes, 0, bytes.length));
                // Read order must match save() field for field. Any new field goes in at the same
                // place in both.
                soundOff = data.readInt();
                vibrationOff = data.readInt();
                helpOff = data.readInt();
                language = data.readInt();
                playerCount = data.readInt();
                chosenEvent = data.readInt();
                // The names are read with eventScores' length but written with playerNames'
                // length. Both arrays are 8 long and must stay equal.
                for (int i = 0; i < eventScores.length; i++) {
                    playerNames[i] = data.readUTF();
                }
                gameInProgress = data.readInt();
                currentEvent = data.readInt();
                currentPlayer = data.readInt();
                currentAttempt = data.readInt();
                for (int i = 0; i < eventScores.length; i++) {
                    eventScores[i] = data.readInt();
                    totals[i] = data.readInt();
                }
                for (int i = 0; i < 4; ++i) {
                    for (int j = 0; j < 8; j++) {
                        tableNames[i][j] = data.readUTF();
                        scores[i][j] = data.readInt();
                    }
                }
                blockCount = data.readInt();
                record_read = true;
            }
            record.closeRecordStore();
        } catch (Exception ex) {
            //a record cut short: close the store all the same
            try {
                if (record != null) record.closeRecordStore();
            } catch (Exception e) {
            }
        }
        // Missing, empty or unreadable store: write the current values so the next start finds a
        // full record.
        if (!record_read) save(); //in case of no record present, create it


    }

//save into the RMS record
void save() {
RecordStore record = null;
try {
record = RecordStore.openRecordStore("vikingrecord", true);
ByteArrayOutputStream data_output = new ByteArrayOutputStream(400);
DataOutputStream data = new DataOutputStream(data_output);
data.writeInt(soundOff);
data.writeInt(vibrationOff);
data.writeInt(helpOff);
data.writeInt(language);
data.writeInt(playerCount);
data.writeInt(chosenEvent);
for (int i = 0; i < playerNames.length; i++) {
data.writeUTF(playerNames[i]);
}
data.writeInt(gameInProgress);
data.writeInt(currentEvent);
data.writeInt(currentPlayer);
data.writeInt(currentAttempt);
for (int i = 0; i < eventScores.length; i++) {
data.writeInt(eventScores[i]);
data.writeInt(totals[i]);
}
for (int i = 0; i < 4; ++i) {
for (int j = 0; j < 8; j++) {
data.writeUTF(tableNames[i][j]);
data.writeInt(scores[i][j]);
}
}
data.writeInt(blockCount);
data.flush();
data.close();
//save the data into the only record
byte[] byte_array;
byte_array = data_output.toByteArray();
//set or add in order to overwrite the record, it's one record only
try {
// setRecord throws when record 1 does not exist yet, and addRecord then creates it.
record.setRecord(1, byte_array, 0, byte_array.length );
} catch (Exception ex) {
record.addRecord(byte_array, 0, byte_array.length);
}
//close
record.closeRecordStore();
} catch (Exception ex) {
}
}

}

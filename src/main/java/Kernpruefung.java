/*
 * Reads message lines from an input file, checks each one with a new KernpruefungAAGImpl against a
 * header record built from a fixed template, and appends one result per message to an output file,
 * while an undecorated dialog shows progress. The three arguments are the expected message count,
 * the input path and the output path. For each line, the template's date is replaced by today's
 * date and its sender by characters 9 to 16 of the line. The exit status is 0 after a full run and
 * 1 after an I/O error.
 */
import de.lorvabex.kernpruefung.aag.KernpruefungAAGImpl;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import kernpruefung.Rueckgabe;

public class Kernpruefung
{

	/**
	 * Template for the header record; it is never changed itself, and each message gets its own
	 * copy with the date and sender fields replaced.
	 */
	private static String vorlaufAAG = "VOSZAGAAG22032953       66667777       20190124000001Muster Rechenzentrum                              01";

    public static void main( String[] args )
    {
    	
    	// These three positions are read directly, so fewer than three arguments end the program
    	// with an ArrayIndexOutOfBoundsException before the dialog appears.
    	String AnzahlMeldungen = args[0];
    	String InputFile = args[1];
    	String OutputFile = args[2];
    	
        String Meldung = "";
        String Vorlauf = vorlaufAAG;
        BufferedReader in = null;
        int exitStatus = 0;

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        JDialog meinDialog = new JDialog();
        meinDialog.setSize(500, 90);
        // Centres the 500 by 90 dialog; on a 1920 by 1080 screen it is placed at 960 - 250 = 710
        // and 540 - 45 = 495.
        meinDialog.setLocation( dim.width / 2 - meinDialog.getSize().width / 2, dim.height / 2 - meinDialog.getSize().height / 2 );
        meinDialog.setTitle("Prüfung der Meldungen");
        meinDialog.setResizable(false);
        meinDialog.setUndecorated(true);
        meinDialog.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);

        final JPanel meinPanel = new JPanel();

        meinPanel.setSize(480, 60);
        
        try {
        	int anzahl = Integer.parseInt(AnzahlMeldungen);
            // The count only sets the bar's maximum and does not limit how many lines are read;
            // the bar's model clamps any larger value to the maximum.
            JProgressBar progress = new JProgressBar(0, anzahl);
            progress.setValue(0);
            progress.setStringPainted(true);
            JLabel label = new JLabel();
            label.setText("Prüfen der Meldungen...");
            meinPanel.add(label);
            meinPanel.add(progress);
            progress.setPreferredSize(new Dimension(450,30));
            meinDialog.add(meinPanel);
            meinDialog.setVisible(true);
            int j = 0;
            in = new BufferedReader(new FileReader(InputFile));
            boolean bFirstMeldung = true;
            Date dt = new Date();
            SimpleDateFormat datumsformat = new SimpleDateFormat("yyyyMMdd");
            String dateString = datumsformat.format(dt);
            
            while ((Meldung = in.readLine()) != null) {
    			j = j + 1;
    			progress.setValue(j);
    			// Characters 9 to 16 are taken as the sender. A shorter line is padded with blanks,
    			// so it is still checked and answered like any other.
    			String sender = String.format("%-17s", Meldung).substring(9, 17);
    			// Vorlauf fuer jede Meldung aus der Vorlage neu aufbauen
    	        Vorlauf = vorlaufAAG; 
    			Vorlauf = Vorlauf.replaceFirst("20190124", dateString);
    			Vorlauf = Vorlauf.replaceFirst("22032953", sender);
    			
    			// A new checker for each message carries no state from one message to the next.
    			kernpruefung.Kernpruefung pruefung = new KernpruefungAAGImpl();
        		Rueckgabe rueck = pruefung.pruefe(Meldung, Vorlauf);
        		
        		// The writer is opened in append mode and closed for each record, so every result
        		// is written before the next line is checked, and output from earlier runs is
        		// kept.
        		try (FileWriter writer = new FileWriter(OutputFile, true)) {
        			// A line separator is written before every record except the first of an
        			// empty file, so the file has no trailing line break.
        			if(!bFirstMeldung || new File(OutputFile).length() > 0)
        				writer.write(System.getProperty("line.separator"));
        			else
        				bFirstMeldung = false;
					// A record is the return code, followed, only when the code is non-zero, by
					// each returned message prefixed with $$, e.g. 2$$first$$second.
					writer.write(Integer.toString(rueck.getReturnCode()));
	        		if(rueck.getReturnCode() != 0)
	        		{
	        			String[] fehler = rueck.getRueckgabeMeldungen(); 
	        			for (int i = 0; i < fehler.length; i++) {
	        				writer.write("$$");
	        				writer.write(fehler[i]);
	        			}
	        		}
				}
    		}
            in.close();
    	}
    	catch (IOException ex)
    	{
    		// Input not readable or a result not writable: the run stops with exit status 1.
    		System.err.println(ex);
    		exitStatus = 1;
    	}
        	
        meinDialog.setVisible(true);
        meinDialog.dispose();
        System.exit(exitStatus);
    }
}

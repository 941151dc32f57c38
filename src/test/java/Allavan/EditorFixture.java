/*
 * Sets up each editor test: setUp moves the program's config.ini and data_bank1.txt into a fresh
 * temporary folder, reads the shipped text table, and writes a 0x40010-byte ROM image. In that
 * image each of the eight banks gets a little-endian pointer table and zero-terminated messages
 * built by storedText and encode. Tests then call start or openLastLoaded to create the window,
 * and drive it with press, choose and type. Each of these goes through run, so the action executes
 * on the event thread while the test thread answers its dialogs. get reads the window's private
 * fields by reflection, so start must have set window first, and tearDown disposes every frame and
 * puts the saved files back.
 */
package Allavan;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Builds a ROM image in a temporary folder, keeps the program's own Resources/ files aside, and
 * drives the real CastleFynn window on the event thread, answering its dialogs.
 */
public abstract class EditorFixture
{
    /**
     * Indexed like the rows of BANKS; the tests pass these strings to the bank combo, so they must
     * match its items.
     */
    static final String[] BANK_NAMES = { "Bank 1", "Bank 2", "Bank 3", "Battle Messages", "Misc. 1", "Misc. 2", "Enemy Names", "Attacks" };
    /**
     * Per bank, in the combo's order: pointer table, message count, first message's file offset,
     * and what the stored pointer lacks of the file offset. Every first pointer ends in 0xF0.
     */
    static final int[][] BANKS =
    {
        { 0x18010, 256, 0x18300, 0x10010 },
        { 0x28010, 255, 0x2B000, 0x20010 },
        { 0x37F10, 81, 0x38000, 0x2C010 },
        { 0x172A5, 116, 0x17400, 0xC010 },
        { 0x28212, 255, 0x28500, 0x20010 },
        { 0x28410, 78, 0x29000, 0x20010 },
        { 0x16C54, 128, 0x14100, 0xC010 },
        { 0x170CB, 70, 0x14800, 0xC010 }
    };
    /**
     * Each slash starts a new line, giving twelve lines in all; JobsTest expects [18][EB], 0xEB =
     * 235, to show as [Name234], the Misc. 1 message that storedText names 234.
     */
    static final String FIRST_BANK1 = "Hello [18][EB]/How are you?/3/4/5/6/7/8/9/10/11/12";
    /**
     * The tests expect these codes to show as [Leon] [Firion] [Item_Name0] [Name46] [Name254];
     * once encoded they take 13 bytes.
     */
    static final String NAMES_BANK1 = "[07] [10][02] [18][01] [18][2F] [18][FF]";
    /**
     * The zero after control byte 0x10 must be read as that byte's parameter, not as the end of
     * the message.
     */
    static final String PARAMETER_BTL = "Battle[10][00] one";
    /**
     * The files the program writes into Resources/ that the tests use; kept aside and restored.
     */
    static final String[] PROGRAM_FILES = { "config.ini", "data_bank1.txt" };

    /**
     * Relative to the working directory, where the program looks for its table and config files.
     */
    final Path resources = Path.of("Resources");
    /**
     * Entry i comes from line i of tbl_yours.tbl, so encode turns a character into the index of
     * the first line that holds it.
     */
    final List<String> table = new ArrayList<>();
    Path temp;
    File rom;
    CastleFynn window;

    @Before
    public void setUp() throws IOException
    {
        // The kept files go here too, and tearDown moves them back, so a test leaves Resources/ as
        // it found it.
        temp = Files.createTempDirectory("castlefynn");
        for (String name : PROGRAM_FILES)
        {
            if (Files.exists(resources.resolve(name)))
            {
                Files.move(resources.resolve(name), temp.resolve(name));
            }
        }
        for (String line : Files.readAllLines(resources.resolve("tbl_yours.tbl"), StandardCharsets.UTF_8))
        {
            // Drops the hex code and '=' at the start of the line, as in 20=A; the code itself is
            // implied by the line's position.
            table.add(line.substring(3));
        }
        rom = temp.resolve("game.nes").toFile();
        // Zero-filled, so every message terminator and all unused space are already 0.
        byte[] image = new byte[0x40010];
        for (int bank = 0; bank < BANKS.length; bank++)
        {
            int offset = BANKS[bank][2];
            for (int j = 0; j < BANKS[bank][1]; j++)
            {
                // Stored pointer is the file offset minus the bank's fourth value, low byte first:
                // Bank 1's first message at 0x18300 gives 0x18300 - 0x10010 = 0x82F0, written as
                // F0 82.
                int pointer = offset - BANKS[bank][3];
                image[BANKS[bank][0] + j * 2] = (byte) pointer;
                image[BANKS[bank][0] + j * 2 + 1] = (byte) (pointer >> 8);
                byte[] text = encode(storedText(bank, j));
                System.arraycopy(text, 0, image, offset, text.length);
                // The byte past the text stays the zero terminator, so an empty message takes one
                // byte and the next pointer is one higher.
                offset += text.length + 1;
            }
        }
        Files.write(rom.toPath(), image);
    }

    @After
    public void tearDown() throws Exception
    {
        // Done on the event thread, where Swing components belong; this also closes the windows
        // left by each start a test made.
        SwingUtilities.invokeAndWait(() ->
        {
            for (Frame frame : Frame.getFrames())
            {
                frame.dispose();
            }
        });
        for (String name : PROGRAM_FILES)
        {
            // Removes what the test wrote; when nothing was kept for that name, the file stays
            // absent afterward.
            Files.deleteIfExists(resources.resolve(name));
            if (Files.exists(temp.resolve(name)))
            {
                Files.move(temp.resolve(name), resources.resolve(name), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Misc. 1 holds the names that the name codes read; the other banks hold two messages each.
     */
    static String storedText(int bank, int message)
    {
        if (bank == 4)
        {
            // Only these Misc. 1 messages get text, e.g. 234, which [18][EB] shows, and 46, which
            // [18][2F] shows; the rest are empty.
            return message <= 13 || message == 46 || message == 234 || message >= 236 ? "Name" + message : "";
        }
        if (bank == 0 && message < 2)
        {
            return message == 0 ? FIRST_BANK1 : NAMES_BANK1;
        }
        if (bank == 3 && message == 0)
        {
            return PARAMETER_BTL;
        }
        // Gives, e.g., "Bank 2 1" and "Bank 2 2" for bank 1, then empty strings.
        return message < 2 ? BANK_NAMES[bank] + " " + (message + 1) : "";
    }

    /**
     * Encodes with the shipped table: "[XX]" is the byte XX, any other character its entry.
     */
    byte[] encode(String text)
    {
        byte[] bytes = new byte[text.length()];
        int count = 0;
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '[')
            {
                // Reads the two hex digits after the bracket; i += 3 plus the loop's i++ skips all
                // four characters, so [18][EB] yields 0x18 and 0xEB.
                bytes[count++] = (byte) Integer.parseInt(text.substring(i + 1, i + 3), 16);
                i += 3;
            }
            else
            {
                // A character absent from the table gives indexOf -1, stored as the byte 0xFF.
                bytes[count++] = (byte) table.indexOf(text.substring(i, i + 1));
            }
        }
        // Bracket codes make the output shorter than the text, so the unused end is cut.
        return java.util.Arrays.copyOf(bytes, count);
    }

    void writeConfig(String lastLoaded, int bank1Size) throws IOException
    {
        // Sizes are written as lowercase hex without padding, e.g. 0x3DE2 becomes 3de2; every size
        // but the first is fixed.
        Files.writeString(resources.resolve("config.ini"), "lastLoaded=" + lastLoaded + "\nBANK1_SIZE=0x" + Integer.toHexString(bank1Size)
                + "\nBANK2_SIZE=0x213b\nBANK3_SIZE=0x1012\nBTL_SIZE=0x382\nMISC1_SIZE=0x6f9\nMISC2_SIZE=0xc5f\nENEMY_SIZE=0x376\nATTACK_SIZE=0x14b\n");
    }

    /**
     * Starts the editor with config.ini pointing at the test ROM and loads it.
     */
    void openLastLoaded() throws Exception
    {
        // 0x3DE2 is the value the program writes for BANK1_SIZE when it creates config.ini itself,
        // as startWritesConfigThenUsesIt checks.
        writeConfig(rom.getPath(), 0x3DE2);
        start();
        press("jButtonOpenLastLoaded");
    }

    List<String> start() throws Exception
    {
        return run(() ->
        {
            // A new window each time; a test that calls start twice leaves the first window open
            // until tearDown.
            window = new CastleFynn();
            window.setVisible(true);
        });
    }

    @SuppressWarnings("unchecked")
    <T> T get(String field) throws ReflectiveOperationException
    {
        // Looks up a private field of CastleFynn; the cast to T is unchecked, so a wrong type
        // fails where the caller uses the value.
        java.lang.reflect.Field declared = CastleFynn.class.getDeclaredField(field);
        declared.setAccessible(true);
        return (T) declared.get(window);
    }

    String text(String field) throws ReflectiveOperationException
    {
        return ((javax.swing.text.JTextComponent) get(field)).getText();
    }

    List<String> press(String button) throws Exception
    {
        AbstractButton target = get(button);
        return run(target::doClick);
    }

    List<String> choose(String combo, Object item) throws Exception
    {
        javax.swing.JComboBox<?> target = get(combo);
        return run(() -> target.setSelectedItem(item));
    }

    void type(String text) throws Exception
    {
        javax.swing.JTextArea editor = get("jTextAreaTable");
        // The dialog messages of this action are dropped.
        run(() -> editor.setText(text));
    }

    /**
     * Runs the action on the event thread and answers each dialog it opens: a message is read and
     * confirmed, the file chooser is given the test ROM. Returns the messages in order.
     */
    List<String> run(Runnable action) throws Exception
    {
        List<String> messages = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Uses invokeLater, not invokeAndWait, so this thread stays free to answer a modal dialog
        // while the action is blocked inside it.
        SwingUtilities.invokeLater(() ->
        {
            try
            {
                action.run();
            }
            catch (Throwable t)
            {
                failure.set(t);
            }
            done.set(true);
        });
        // Waits up to 60 seconds, polling every 10 ms, and fails the test if the action has not
        // ended by then.
        long end = System.currentTimeMillis() + 60000;
        while (!done.get())
        {
            assertTrue("the action did not finish", System.currentTimeMillis() < end);
            for (Window dialog : Window.getWindows())
            {
                if (dialog instanceof JDialog && dialog.isShowing())
                {
                    // An option pane is looked for before a file chooser; a showing dialog that
                    // holds neither is left alone.
                    JOptionPane pane = find(JOptionPane.class, dialog);
                    JFileChooser chooser = find(JFileChooser.class, dialog);
                    if (pane != null)
                    {
                        messages.add(String.valueOf(pane.getMessage()));
                        // Setting the pane's value closes its dialog and lets the blocked action
                        // go on; the modal dialog keeps the event thread serving this call.
                        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
                    }
                    else if (chooser != null)
                    {
                        SwingUtilities.invokeAndWait(() ->
                        {
                            // Every file chooser gets the test ROM, whichever way it was opened.
                            chooser.setSelectedFile(rom);
                            chooser.approveSelection();
                        });
                    }
                }
            }
            Thread.sleep(10);
        }
        if (failure.get() != null)
        {
            // An exception thrown inside the action is rethrown here, on the test thread, with
            // that exception as its cause.
            throw new AssertionError(failure.get());
        }
        return messages;
    }

    static <T> T find(Class<T> type, Component component)
    {
        // Searches the component tree depth-first and returns the first match, or null when none
        // is found.
        if (type.isInstance(component))
        {
            return type.cast(component);
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                T found = find(type, child);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}

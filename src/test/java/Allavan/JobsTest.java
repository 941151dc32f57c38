/*
 * Checks each job of the editor end to end: every test starts the real window, mostly through
 * openLastLoaded, works it by button presses, combo choices and typed text, then reads back text
 * fields, ROM bytes or files in Resources/. The lists that press and choose return are the dialog
 * messages the job showed, so an empty list asserts that no dialog appeared. Byte checks rest on
 * the layout EditorFixture writes, where a stored pointer equals the file offset minus the bank's
 * fourth BANKS value.
 */
package Allavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * One test a job of the editor, each through the real window.
 */
public class JobsTest extends EditorFixture
{
    /**
     * FIRST_BANK1 as the editor shows it, with slashes turned into line breaks and [18][EB] into
     * [Name234].
     */
    static final String FIRST_SHOWN = "Hello [Name234]\nHow are you?\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12";

    /**
     * setUp moved any config.ini aside, so the first start must create one with an empty
     * lastLoaded and the default sizes, and leave the last-loaded button disabled.
     */
    @Test
    public void startWritesConfigThenUsesIt() throws Exception
    {
        assertEquals(List.of(), start());
        assertTrue(window.getTitle().startsWith("CastleFynn - "));
        assertEquals(4, ((JComboBox<?>) get("jComboBoxSelectTable")).getItemCount());
        assertFalse(((JButton) get("jButtonOpenLastLoaded")).isEnabled());
        assertEquals(List.of("lastLoaded=", "BANK1_SIZE=0x3de2", "BANK2_SIZE=0x213b", "BANK3_SIZE=0x1012", "BTL_SIZE=0x382",
                "MISC1_SIZE=0x6f9", "MISC2_SIZE=0xc5f", "ENEMY_SIZE=0x376", "ATTACK_SIZE=0x14b"),
                Files.readAllLines(resources.resolve("config.ini")));

        // A second window reads 0x3000 from the new config; seeing 3000 rather than 3de2 after
        // loading shows that the size comes from the file.
        writeConfig(rom.getPath(), 0x3000);
        start();
        assertEquals(rom.getPath(), text("jTextFieldDirectory"));
        assertTrue(((JButton) get("jButtonOpenLastLoaded")).isEnabled());
        press("jButtonOpenLastLoaded");
        assertEquals("3000", text("jTextFieldMaxBytes"));
    }

    @Test
    public void openRomLoadsBankOneAndRecordsThePath() throws Exception
    {
        start();
        // run answers the open button's file chooser with the test ROM; no message dialog is
        // expected.
        assertEquals(List.of(), press("jButtonOpenROM"));
        assertEquals(FIRST_SHOWN, text("jTextAreaTable"));
        assertEquals("18300", text("jTextFieldOffset"));
        assertEquals("18300", text("jTextFieldBankOffset"));
        // No config existed before this start, so this is the default BANK1_SIZE.
        assertEquals("3de2", text("jTextFieldMaxBytes"));
        assertTrue(text("jTextAreaPreview").startsWith("Hello Name234\nHow are you?"));
        // The path is recorded as the first config line, which the last-loaded button reads.
        assertEquals("lastLoaded=" + rom.getPath(), Files.readAllLines(resources.resolve("config.ini")).get(0));
    }

    @Test
    public void openLastLoadedRomLoadsThePathFromConfig() throws Exception
    {
        openLastLoaded();
        assertEquals(FIRST_SHOWN, text("jTextAreaTable"));
        assertEquals("18300", text("jTextFieldOffset"));
    }

    @Test
    public void tableChoiceDecodesTheOpenRomAgain() throws Exception
    {
        openLastLoaded();
        choose("jComboBoxSelectTable", "Japanese");
        // The same ROM bytes, decoded with another table.
        assertTrue(text("jTextAreaTable").startsWith("くまよよる"));
        assertEquals(11f, ((javax.swing.JTextArea) get("jTextAreaPreview")).getFont().getSize2D(), 0f);
        choose("jComboBoxSelectTable", "Refurbished");
        assertEquals(FIRST_SHOWN, text("jTextAreaTable"));

        // The table file is moved aside before a fresh window starts, and the finally block puts
        // it back for later tests even if the assertion fails.
        window.dispose();
        Path moved = temp.resolve("tbl_demiforce.tbl");
        Files.move(resources.resolve("tbl_demiforce.tbl"), moved);
        try
        {
            start();
            assertEquals(List.of("Missing table file(s) in Resources folder."), choose("jComboBoxSelectTable", "Demiforce"));
        }
        finally
        {
            Files.move(moved, resources.resolve("tbl_demiforce.tbl"));
        }
    }

    @Test
    public void viewTextTableListsTheEntriesAndClosesAlone() throws Exception
    {
        start();
        press("jButtonViewTable");
        assertTrue(window.viewTableBox.isShowing());
        JTable entries = find(JTable.class, window.viewTableBox);
        // One row per byte value; row 0x8A holds its code and the character A.
        assertEquals(256, entries.getRowCount());
        assertEquals("8A", entries.getValueAt(0x8A, 0));
        assertEquals("A", entries.getValueAt(0x8A, 1));
        // Sent through run so the close happens on the event thread; the main window must stay
        // open afterward.
        run(() -> window.viewTableBox.dispatchEvent(new WindowEvent(window.viewTableBox, WindowEvent.WINDOW_CLOSING)));
        assertFalse(window.viewTableBox.isShowing());
        assertTrue(window.isShowing());
    }

    @Test
    public void bankChoiceListsAndLoadsEachBank() throws Exception
    {
        openLastLoaded();
        // Starts at 1 because Bank 1 is already loaded; each bank's message count, first message
        // and offset in lowercase hex must match the image.
        for (int bank = 1; bank < BANKS.length; bank++)
        {
            choose("jComboBoxBankSelect", BANK_NAMES[bank]);
            assertEquals(BANKS[bank][1], ((JComboBox<?>) get("jComboBoxMsgList")).getItemCount());
            assertEquals(BANK_NAMES[bank], storedText(bank, 0), text("jTextAreaTable"));
            assertEquals(Integer.toHexString(BANKS[bank][2]), text("jTextFieldOffset"));
        }
    }

    @Test
    public void messageChoiceShowsThatMessage() throws Exception
    {
        openLastLoaded();
        choose("jComboBoxBankSelect", "Bank 2");
        choose("jComboBoxMsgList", "Message 2");
        assertEquals("Bank 2 2", text("jTextAreaTable"));
        assertEquals("Bank 2 2", text("jTextAreaPreview"));
        // Message 2 follows message 1's eight one-byte characters and its terminator: 0x2B000 + 9
        // = 0x2B009, shown as 2b009.
        assertEquals(Integer.toHexString(BANKS[1][2] + "Bank 2 1".length() + 1), text("jTextFieldOffset"));
    }

    @Test
    public void savedTextIsKeptAcrossMessageChoices() throws Exception
    {
        openLastLoaded();
        // Saved text must survive a move to another message, while typed but unsaved text must
        // not.
        type("Kept");
        press("jButtonSaveChanges");
        choose("jComboBoxMsgList", "Message 3");
        type("Not saved");
        choose("jComboBoxMsgList", "Message 1");
        assertEquals("Kept", text("jTextAreaTable"));
        choose("jComboBoxMsgList", "Message 3");
        // Message 3 is empty in the image, and the discarded edit must not have reached it.
        assertEquals("", text("jTextAreaTable"));
    }

    @Test
    public void updatePreviewShowsNamesAndCountsLines() throws Exception
    {
        openLastLoaded();
        // Twelve loaded lines enable the next-page button, and three typed lines disable it; name
        // codes show as Misc. 1 text, e.g. [Item_Name0] as Name0.
        assertTrue(((JButton) get("jButtonNextPage")).isEnabled());
        type("To [Name234]/[Item_Name0]\n2\n3");
        press("jButtonUpdate");
        assertEquals("To Name234/Name0\n2\n3", text("jTextAreaPreview"));
        assertFalse(((JButton) get("jButtonNextPage")).isEnabled());
    }

    @Test
    public void fourLinesScrollsThePreviewByAPage() throws Exception
    {
        openLastLoaded();
        JScrollBar scroll = ((JScrollPane) get("jScrollPanePreview")).getVerticalScrollBar();
        assertEquals(0, scroll.getValue());
        press("jButtonNextPage");
        // Each page press moves the scroll bar by 57: down twice, then back once.
        assertEquals(57, scroll.getValue());
        press("jButtonNextPage");
        assertEquals(114, scroll.getValue());
        press("jButtonPreviousPage");
        assertEquals(57, scroll.getValue());
    }

    @Test
    public void exportWritesOneLineAMessage() throws Exception
    {
        openLastLoaded();
        List<String> messages = press("jButtonExportText");
        // The expected message is built with Path so that the separator matches the platform.
        assertEquals(List.of("File exported to \n" + Path.of("Resources", "data_bank1.txt")), messages);
        List<String> lines = Files.readAllLines(resources.resolve("data_bank1.txt"), StandardCharsets.UTF_8);
        assertEquals(256, lines.size());
        // Line breaks are written as slashes, and each line is msgN= with N counting from 1, so
        // the empty third message gives msg3=.
        assertEquals("msg1=" + FIRST_SHOWN.replace('\n', '/'), lines.get(0));
        assertEquals("msg3=", lines.get(2));
    }

    @Test
    public void importReadsTheBankFileBack() throws Exception
    {
        openLastLoaded();
        assertEquals(List.of("Text bank file is missing."), press("jButtonImportText"));
        // Only two lines, so the other messages keep their text.
        Files.write(resources.resolve("data_bank1.txt"), List.of("msg1=New/text", "msg2=Two"));
        assertEquals(List.of("Import complete!"), press("jButtonImportText"));
        choose("jComboBoxMsgList", "Message 2");
        assertEquals("Two", text("jTextAreaTable"));
        choose("jComboBoxMsgList", "Message 1");
        // The slash in the file becomes a line break in the editor.
        assertEquals("New\ntext", text("jTextAreaTable"));
    }

    @Test
    public void compileSingleMessageWritesItAndRepointsItsSlot() throws Exception
    {
        openLastLoaded();
        choose("jComboBoxMsgList", "Message 2");
        javax.swing.JTextField offset = get("jTextFieldOffset");
        // Moves message 2 to 0x18F00, away from where setUp put it.
        run(() -> offset.setText("18f00"));
        type("New [Name236]\nline");
        assertEquals(List.of("Compile complete!"), press("jButtonCompileMsg"));
        byte[] image = Files.readAllBytes(rom.toPath());
        // [Name236] must compile to [18][ED], since 0xED is 237.
        byte[] expected = encode("New [18][ED]/line");
        assertArrayEquals(expected, Arrays.copyOfRange(image, 0x18F00, 0x18F00 + expected.length));
        assertEquals(0, image[0x18F00 + expected.length]);
        // Slot 2 of the pointer table is at 0x18010 + 2, and 0x18F00 - 0x10010 = 0x8EF0 is stored
        // low byte first.
        assertEquals((byte) 0xF0, image[0x18012]);
        assertEquals((byte) 0x8E, image[0x18013]);
        // Reloading from the file must read the new pointer and show the text as typed.
        press("jButtonOpenLastLoaded");
        choose("jComboBoxMsgList", "Message 2");
        assertEquals("New [Name236]\nline", text("jTextAreaTable"));
    }

    @Test
    public void compileBankPacksEveryMessageOrRefusesTooMuchText() throws Exception
    {
        openLastLoaded();
        type("Short");
        assertEquals(List.of("Compile complete!"), press("jButtonCompileBank"));
        byte[] image = Files.readAllBytes(rom.toPath());
        byte[] first = encode("Short");
        // Bank compile packs from the bank start: Short takes 0x18300 to 0x18304 and its
        // terminator 0x18305.
        assertArrayEquals(first, Arrays.copyOfRange(image, 0x18300, 0x18305));
        assertEquals(0, image[0x18305]);
        // Message 2 follows at 0x18306, so its pointer is 0x18306 - 0x10010 = 0x82F6, stored as F6
        // 82.
        int second = 0x18306 - BANKS[0][3];
        assertEquals((byte) second, image[0x18012]);
        assertEquals((byte) (second >> 8), image[0x18013]);
        // The last byte of the bank space, 0x18300 + 0x3DE2 - 1, must be 0xFF.
        assertEquals((byte) 0xFF, image[0x18300 + 0x3DE2 - 1]);
        assertEquals("Short", text("jTextAreaTable"));
        choose("jComboBoxMsgList", "Message 2");
        assertEquals("[Leon] [Firion] [Item_Name0] [Name46] [Name254]", text("jTextAreaTable"));

        // One byte over Bank Space, the second time with a zero parameter byte at its end.
        int over = 0x3DE2 - 256 - "Short".length() + 1;
        for (String tooMuch : new String[] { "a".repeat(over), "a".repeat(over - 2) + "[10][00]" })
        {
            type(tooMuch);
            assertEquals(List.of("Cannot compile. Too much text.\nPlease use less text."), press("jButtonCompileBank"));
            // A refused compile must leave the ROM exactly as the first compile wrote it.
            assertArrayEquals(image, Files.readAllBytes(rom.toPath()));
        }
    }
}

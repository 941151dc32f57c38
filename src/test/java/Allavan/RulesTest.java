package Allavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules the jobs rest on: pointer arithmetic per bank group, control parameters, name codes.
 */
public class RulesTest extends EditorFixture
{
    /**
     * Compiling a bank's first message in place writes back the pointer that readData read, for
     * each group of banks, across the carry of a low byte of 0xF0.
     */
    @Test
    public void compileWritesBackThePointerEachBankGroupReads() throws Exception
    {
        openLastLoaded();
        for (int bank : new int[] { 0, 1, 2, 3 })
        {
            choose("jComboBoxBankSelect", BANK_NAMES[bank]);
            assertEquals(Integer.toHexString(BANKS[bank][2]), text("jTextFieldOffset"));
            byte[] before = Files.readAllBytes(rom.toPath());
            press("jButtonCompileMsg");
            assertArrayEquals(BANK_NAMES[bank], before, Files.readAllBytes(rom.toPath()));
        }
    }

    @Test
    public void zeroAfterAControlByteIsAParameter() throws Exception
    {
        openLastLoaded();
        choose("jComboBoxBankSelect", "Battle Messages");
        assertEquals(PARAMETER_BTL, text("jTextAreaTable"));
        choose("jComboBoxMsgList", "Message 2");
        assertEquals("Battle Messages 2", text("jTextAreaTable"));
    }

    @Test
    public void nameCodesShowAsNamesAndCompileBackToTheirBytes() throws Exception
    {
        openLastLoaded();
        choose("jComboBoxMsgList", "Message 2");
        assertEquals("[Leon] [Firion] [Item_Name0] [Name46] [Name254]", text("jTextAreaTable"));
        assertEquals("Leon Firion Name0 Name46 Name254", text("jTextAreaPreview"));
        byte[] before = Files.readAllBytes(rom.toPath());
        press("jButtonCompileMsg");
        assertArrayEquals(before, Files.readAllBytes(rom.toPath()));
    }
}

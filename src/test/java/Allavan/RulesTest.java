package Allavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the jobs rest on: pointer arithmetic per bank group, control parameters, name codes,
 * the encoding of each character.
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

    /**
     * With "A" at 0x20 and 0x8A, "A" is encoded once, as 0x20; "~", which the table lacks, is left
     * out.
     */
    @Test
    public void compileEncodesEachCharacterOnceOrLeavesItOut() throws Exception
    {
        Path yours = resources.resolve("tbl_yours.tbl");
        List<String> doubled = new ArrayList<>(Files.readAllLines(yours, StandardCharsets.UTF_8));
        doubled.set(0x20, "20=A");
        Files.move(yours, temp.resolve("tbl_yours.tbl"));
        try
        {
            Files.write(yours, doubled, StandardCharsets.UTF_8);
            openLastLoaded();
            type("A~B");
            assertEquals(List.of("Compile complete!"), press("jButtonCompileMsg"));
            byte[] image = Files.readAllBytes(rom.toPath());
            assertArrayEquals(new byte[] { 0x20, (byte) 0x8B, 0 }, java.util.Arrays.copyOfRange(image, 0x18300, 0x18303));
            press("jButtonOpenLastLoaded");
            assertEquals("AB", text("jTextAreaTable"));
        }
        finally
        {
            Files.move(temp.resolve("tbl_yours.tbl"), yours, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

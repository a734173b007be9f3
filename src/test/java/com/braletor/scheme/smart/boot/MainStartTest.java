/*
 * Runs the command-line entry point end to end. Each test writes a requirement file into a JUnit
 * temporary directory. It then passes a mode, the file path and a bar length as arguments, and
 * checks the printed lines or the exception thrown.
 */
package com.braletor.scheme.smart.boot;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.ServerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainStartTest {

    @TempDir
    Path tempDir;

    /**
     * The file name is fixed, so a second call within one test overwrites the first file.
     */
    private String writeRequire(String... lines) throws IOException {
        return Files.write(tempDir.resolve("require.txt"), List.of(lines)).toString();
    }

    /**
     * Standard output is swapped for a buffer and restored in finally, even when main throws. The
     * exception therefore still reaches assertThrows, and later output goes to the console. The
     * buffered text is split on any line break.
     */
    private static List<String> runMain(String... args) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            MainStart.main(args);
        } finally {
            System.setOut(original);
        }
        return List.of(out.toString(StandardCharsets.UTF_8).split("\\R"));
    }

    @Test
    void textFilePrintsBarsThatGiveExactlyThePiecesOfTheFile() throws IOException {
        // Pieces 1200 x 4, 800 x 6 and 1500 x 3 are cut from bars of 6000.
        List<String> lines = runMain("text-file", writeRequire("1200,4,800,6", "1500,3"), "6000");

        // 14100 of pieces need three bars of 6000
        assertTrue(lines.stream().anyMatch(line -> line.contains("totalCostAmount=3,")), String.join("\n", lines));
        List<String> schemeLines = lines.stream().filter(line -> line.contains("条 :")).collect(Collectors.toList());
        assertFalse(schemeLines.isEmpty());
        // Every scheme line must show a target of 6000 and some remainder.
        schemeLines.forEach(line -> assertTrue(line.matches(" ?\\d+ 条 :t: 6000 , r: *\\d+ , .*"), line));
        // The last three lines give each length's total: 800 * 6 = 4800, 1200 * 4 = 4800 and 1500
        // * 3 = 4500.
        assertEquals(List.of("4800cm = 800cm * 6", "4800cm = 1200cm * 4", "4500cm = 1500cm * 3"),
                lines.subList(lines.size() - 3, lines.size()));
    }

    @Test
    void wrongArgumentsAndAPieceLongerThanTheBarAreRefused() throws IOException {
        String file = writeRequire("2000,1");

        // Two arguments instead of three are refused as bad parameters, and so is the mode json. A
        // 2000 piece against a 1500 bar fails with a server error naming the length.
        BadReqException twoArguments = assertThrows(BadReqException.class, () -> runMain("text-file", file));
        assertTrue(twoArguments.getMessage().contains("BadReq.illParam"));
        assertThrows(BadReqException.class, () -> runMain("json", file, "6000"));
        ServerException tooLong = assertThrows(ServerException.class, () -> runMain("text-file", file, "1500"));
        assertTrue(tooLong.getMessage().contains("[2000]"), tooLong.getMessage());
    }
}

/*
 * Command-line entry that reads a text file of cutting requirements, turns its lines into a
 * section item table and passes it with the origin length to GurobiStart. The returned scheme
 * table is then printed three ways: whole by reflection, one short line per scheme, and as the
 * merged piece totals.
 */
package com.braletor.scheme.smart.boot;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.HandleIOException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.scheme.smart.model.input.LineSectionItemTable;
import com.braletor.scheme.smart.model.output.LineOutputMaterialSectionScheme;
import com.braletor.scheme.smart.model.output.LineOutputMaterialSectionSchemeTable;
import com.braletor.scheme.smart.model.output.LineOutputSpecTable;
import com.braletor.scheme.smart.start.GurobiStart;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class MainStart {

    public static void main(String[] args) {
        for (final String arg : args) {
            System.out.printf("收到参数:%s%n", arg);
        }
        // Exactly three arguments are expected: the mode, the file path and the origin length,
        // e.g. text-file req.txt 600.
        AssertUtil.assertNoBadReq(args.length == 3, Status.BadReq.illParam,"参数必须是三个");
        if ("text-file".equals(args[0])){
            // A non-numeric third argument makes parseInt throw NumberFormatException before any
            // file is read.
            int originLength = Integer.parseInt(args[2]);
            executeFromText(args[1],originLength);
            return;
        }
        // Any mode other than text-file ends here, with the unknown mode as the error detail.
        throw new BadReqException(Status.BadReq.illParam,"",args[0]);
    }

    public static List<String> readFileLines(File file){
        // FileReader decodes with the platform default charset and is closed after reading. An
        // IOException is rethrown wrapped in HandleIOException with the file in the message.
        try (FileReader reader = new FileReader(file)) {
            return IOUtils.readLines(reader);
        } catch (IOException e) {
            throw new HandleIOException(e,"文件内容:[%s]失败",file);
        }
    }

    public static void executeFromText(String filePath,int originLength) {
        List<String> requireLines = readFileLines(new File(filePath));
        LineSectionItemTable requireTable = LineSectionItemTable.createFromLines(requireLines.toArray(new String[0]));
        LineOutputMaterialSectionSchemeTable resultTable = new GurobiStart().assignOriginForRequire(requireTable, originLength);
        // The spec table is built before printing, from the same schemes that are printed next.
        LineOutputSpecTable specTable = resultTable.outputResultSpecTable();
        System.out.println(resultTable);
        resultTable.getSectionSchemes().stream().map(LineOutputMaterialSectionScheme::simpleShow).forEach(System.out::println);
        System.out.println(specTable);
    }
}

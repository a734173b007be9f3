/*
 * Pairs one material line spec with one cutting scheme and the number of material lines cut that
 * way. The aggregating table reads the repeated scheme stream from here, so every repetition is
 * counted in its totals.
 */
package com.braletor.scheme.smart.model.output;

import com.braletor.scheme.smart.model.input.LineMaterialSectionScheme;
import com.braletor.scheme.smart.model.input.MaterialLineSpec;

import java.util.stream.IntStream;
import java.util.stream.Stream;

/**材料行的切法方案
 */
public class AssignResultLineScheme {

    private MaterialLineSpec material;
    private LineMaterialSectionScheme scatterScheme;
    /**
     * Number of material lines cut with this scheme; must be set before streaming, because
     * unboxing a null here throws NullPointerException.
     */
    private Integer workTimes; //此方案的工作次数

    public String simpleShow() {
        // %2s pads the count to two characters, so 5 prints as " 5 条 :" followed by the scheme
        // summary.
        return String.format("%2s 条 :%s", workTimes, this.scatterScheme.simpleShow());
    }

    public MaterialLineSpec getMaterial() {
        return material;
    }

    public void setMaterial(MaterialLineSpec material) {
        this.material = material;
    }

    public Stream<LineMaterialSectionScheme> showApplyScatterSchemeStream() {
        // Yields the same scheme instance workTimes times, e.g. 3 gives three references to one
        // object; 0 or a negative count gives an empty stream.
        return IntStream.range(0, workTimes).mapToObj(i -> getScatterScheme());
    }

    public LineMaterialSectionScheme getScatterScheme() {
        return scatterScheme;
    }

    public void setScatterScheme(LineMaterialSectionScheme scatterScheme) {
        this.scatterScheme = scatterScheme;
    }

    public Integer getWorkTimes() {
        return workTimes;
    }

    public void setWorkTimes(Integer workTimes) {
        this.workTimes = workTimes;
    }
}

/*
 * Fills three tables at class initialization: the first two both number the SrChunkLevelEnum
 * levels Sentence 1, Chunk 2, SubChunk 3 and Word 4, and the third numbers
 * SentenceRepeatBotResp.GradeEnum as HIGH 1, MID 2 and LOW 3.
 */
package com.liulishuo.kion.module.chunking.ui.customview;

import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp;
import com.liulishuo.kion.data.server.chunking.SrChunkLevelEnum;

// Ordinal lookup tables used when switching over SrChunkLevelEnum and SentenceRepeatBotResp.GradeEnum.
public final class ChunkLevelSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[SrChunkLevelEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[SrChunkLevelEnum.Sentence.ordinal()] = 1;
        $EnumSwitchMapping$0[SrChunkLevelEnum.Chunk.ordinal()] = 2;
        $EnumSwitchMapping$0[SrChunkLevelEnum.SubChunk.ordinal()] = 3;
        $EnumSwitchMapping$0[SrChunkLevelEnum.Word.ordinal()] = 4;
        // A separate array with the same contents as the first table.
        $EnumSwitchMapping$1 = new int[SrChunkLevelEnum.values().length];
        $EnumSwitchMapping$1[SrChunkLevelEnum.Sentence.ordinal()] = 1;
        $EnumSwitchMapping$1[SrChunkLevelEnum.Chunk.ordinal()] = 2;
        $EnumSwitchMapping$1[SrChunkLevelEnum.SubChunk.ordinal()] = 3;
        $EnumSwitchMapping$1[SrChunkLevelEnum.Word.ordinal()] = 4;
        // Sized by GradeEnum rather than SrChunkLevelEnum because it is indexed by grade ordinals;
        // a level ordinal used here would pick the wrong entry.
        $EnumSwitchMapping$2 = new int[SentenceRepeatBotResp.GradeEnum.values().length];
        $EnumSwitchMapping$2[SentenceRepeatBotResp.GradeEnum.HIGH.ordinal()] = 1;
        $EnumSwitchMapping$2[SentenceRepeatBotResp.GradeEnum.MID.ordinal()] = 2;
        $EnumSwitchMapping$2[SentenceRepeatBotResp.GradeEnum.LOW.ordinal()] = 3;
    }
}

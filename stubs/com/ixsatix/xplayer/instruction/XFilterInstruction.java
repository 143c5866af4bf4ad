// Stand-in for the XPlayer native video engine: a filter instruction; it keeps its config and intensity.
package com.ixsatix.xplayer.instruction;

public class XFilterInstruction extends XInstruction {
    private String configPath;
    private String rootDir;
    private float intensity;

    public XFilterInstruction(int id) {
        super(id);
    }

    public void fromConfig(String configPath, String rootDir) {
        this.configPath = configPath;
        this.rootDir = rootDir;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}

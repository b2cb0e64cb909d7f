// Stand-in for the photo picker's options: how many pictures may be chosen at once.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private int mutiSelectMaxSize = 9;

    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setMutiSelectMaxSize(int size) {
            config.mutiSelectMaxSize = size;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}

package welsara;

import java.util.List;

// Debug load test (BatchTask): looks up `total` random names, `size` at a time with `delay` ms between
// the rounds, and reports the time taken to the console every `batch` rounds and at the end.
final class BatchRunCallback extends LambdaBase implements Callback {
    protected final BatchTask owner;
    protected final int total;
    protected final List queries;
    protected final RandomSource rand;
    protected final int batch;
    protected final int size;
    protected final int delay;
    protected final int period;
    protected final List results;

    BatchRunCallback(BatchTask owner, int total, List queries, RandomSource rand, int batch, int size, int delay, int period, List results) {
        super(1);
        this.owner = owner;
        this.total = total;
        this.queries = queries;
        this.rand = rand;
        this.batch = batch;
        this.size = size;
        this.delay = delay;
        this.period = period;
        this.results = results;
    }

    // A name of 3 to `period` letters and digits.
    private String randomName() {
        StringBuilder name = new StringBuilder();
        for (int i = 3 + rand.nextInt(period - 2); i > 0; i--) {
            int c = rand.nextInt(36);
            name.append((char) (c < 10 ? '0' + c : 'a' + c - 10));
        }
        return name.toString();
    }

    @Override
    public Object invoke(Object value) {
        DatabaseConnection database = (DatabaseConnection) value;
        Sender console = owner.getContext().getConsoleSender();
        for (int i = 0; i < total; i++) {
            queries.add(randomName());
        }
        long start = System.nanoTime();
        int rounds = 0;
        int step = Math.max(1, size);
        for (int from = 0; from < total; from += step) {
            for (Object name : queries.subList(from, Math.min(total, from + step))) {
                long t = System.nanoTime();
                database.findRecord((String) name);
                results.add(System.nanoTime() - t);
            }
            if (++rounds % batch == 0) {
                AbstractCommand.send(console, results.size() + "/" + total + " lookups, " + (System.nanoTime() - start) / 1000000L + " ms");
            }
            if (delay > 0 && from + step < total) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        long sum = 0L;
        for (Object t : results) {
            sum += (Long) t;
        }
        AbstractCommand.send(console, results.size() + " lookups in " + (System.nanoTime() - start) / 1000000L + " ms, "
            + (results.isEmpty() ? 0L : sum / results.size() / 1000L) + " µs each");
        return UnitValue.INSTANCE;
    }
}

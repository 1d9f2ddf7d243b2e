/*
 * Stand-in game server: the state of the character a session plays, which more than one area reads.
 */
package standin;

final class Player {
    final String name;
    short map = 1;
    short x = 5;
    short y = 5;
    int hp = 100;
    int maxHp = 100;
    int mp = 50;
    int maxMp = 50;

    Player(String name) {
        this.name = name;
    }
}
